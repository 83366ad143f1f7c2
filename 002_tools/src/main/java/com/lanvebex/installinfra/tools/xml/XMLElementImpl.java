/*
 * Wraps one DOM node behind IXMLElement. Child listing drops whitespace-only text nodes and
 * matches names ignoring case. The single-child lookups return the shared XMLElementNull rather
 * than null, so navigation can be chained. Most methods treat a null node as empty, giving null,
 * an empty name or an empty list, and writes through it are ignored. createChild and appendChild
 * build on the DOM of the same owner document.
 */
package com.lanvebex.installinfra.tools.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XMLElementImpl implements IXMLElement {


    /**
     * Null only when built through the protected no-argument constructor or when given null.
     */
    protected Node node = null;


    protected XMLElementImpl() {
    }

    /**
     * @param n
     *            Element XML
     */
    public XMLElementImpl(Node n) {
        this.node = n;
    }

    @Override
    public String getAttribute(final String name) {
        if (node == null) {
            return null;
        }
        String value = null;
        // Non-element nodes have no attributes and give null, and so does a missing attribute.
        if (node instanceof Element && ((Element) node).hasAttribute(name)) {
            // hasAttribute is checked first because DOM getAttribute returns an empty string, not
            // null, for an absent attribute.
            value = ((Element) node).getAttribute(name);
        }
        return value;
    }

    @Override
    public void setAttribute(final String name, final String value) {
        if (node == null) {
            return;
        }
        // Attributes on a non-element node, such as a text node, are silently not set.
        if (node instanceof Element) {
            ((Element) node).setAttribute(name, value);
        }
    }

    @Override
    public Collection<String> getAttributeNames() {
        if (node == null) {
            return new ArrayList<>();
        }
        if (node instanceof Element) {
            // Names come in NamedNodeMap order, which DOM does not tie to document order.
            NamedNodeMap lst = ((Element) node).getAttributes();
            ArrayList<String> ret = new ArrayList<>();
            for (int i=0;i<lst.getLength();i++) {
                ret.add(lst.item(i).getNodeName());
            }
            return ret;
        }
        return new ArrayList<>();
    }

    @Override
    public void appendChild(final IXMLElement c) {
        if (this.node == null) {
            return;
        }
        // c must be an XMLElementImpl, so passing XMLElementNull throws ClassCastException; DOM
        // also requires c's node to belong to this node's document.
        this.node.appendChild(((XMLElementImpl) c).getNode());
    }

    @Override
    public IXMLElement getFirstChild() {
        // Skips leading whitespace-only text nodes, so for <a> holding a line break and then <b/>,
        // it returns b. Non-blank text, comments and elements stop the loop.
        Node subnode = node.getFirstChild();
        while (true) {
            if (subnode == null)
            {
                break;
            }
            if (subnode.getNodeType() != Node.TEXT_NODE) {
                break;
            }
            if (!((Text) subnode).getTextContent().trim().isEmpty()) {
                break;
            }

            subnode = subnode.getNextSibling();
        }
        if (subnode == null) {
            return XMLElementNull.instance();
        }
        return new XMLElementImpl(subnode);
    }

    @Override
    public List<IXMLElement> getChildren(String childName) {
        List<IXMLElement> lst = this.getChildren();
        List<IXMLElement> res = new ArrayList<>();
        for (IXMLElement e : lst) {
            if (childName.equalsIgnoreCase(e.getName())) {
                res.add(e);
            }
        }
        return res;
    }

    @Override
    public List<IXMLElement> getChildren() {
        if (this.node == null) {
            return new ArrayList<>();
        }
        NodeList nlist = this.node.getChildNodes();
        List<IXMLElement> ret = new ArrayList<>();
        for (int i = 0; i < nlist.getLength(); i++) {
            Node child = nlist.item(i);
            // Only blank text nodes are skipped; comments and non-blank text still appear as
            // children, named "#comment" and "#text".
            if (child != null && child.getNodeType() == Node.TEXT_NODE && ((Text) child).getTextContent().trim().isEmpty()) {
                continue;
            }
            XMLElementImpl impl = new XMLElementImpl(child);
            ret.add(impl);
        }
        return ret;
    }

    @Override
    public IXMLElement getChild(String childName) {
        List<IXMLElement> lst = this.getChildren(childName);
        if (lst.isEmpty()){
            return XMLElementNull.instance();
        }
        // The first match in document order wins.
        return lst.get(0);
    }

    @Override
    public IXMLElement getChild() {
        List<IXMLElement> lst = this.getChildren();
        if (lst.isEmpty()){
            return XMLElementNull.instance();
        }
        return lst.get(0);
    }



    @Override
    public String getName() {
        if (node == null)
        {
            return "";
        }
        return node.getNodeName();
    }

    @Override
    public String getText() {
        String ret = null;
        if (this.node == null) {
            System.err.println("trying getText on a null node. ");
            return ret;
        }
        // getWholeText also joins adjacent text nodes. For an element, only the first text child
        // is read, untrimmed: <a> x <b/> y</a> gives " x ", and an element without text children
        // gives null.
        if (this.node instanceof Text) {
            ret = ((Text) this.node).getWholeText();
        } else {
            NodeList nlst = this.node.getChildNodes();
            for (int i = 0; i < nlst.getLength(); i++) {
                Node n = nlst.item(i);
                if ((n instanceof Text)) {
                    ret = ((Text) n).getWholeText();
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return "XMLElementImpl [node=" + node + "; "
                + "text = "
                + (node != null ? getText() : "null")
                + "]";
    }

    public Node getNode() {
        return node;
    }

    @Override
    public void setText(String text) {
        if (node != null) {
            // DOM setTextContent replaces every child of an element with one text node.
            node.setTextContent(text);
        }
    }

    @Override
    public String getChildText(String eltName) {
        IXMLElement elt = this.getChild(eltName);
        // getChild never returns null; a missing child is XMLElementNull, whose text is null.
        if (elt == null){
            return null;
        }
        return elt.getText();
    }

    @Override
    public boolean getChildBoolean(String eltName, boolean bDefault) {
        boolean b = bDefault;
        String child = getChildText(eltName);
        if (child != null) {
            // Only the opposite literal, in any case, flips the default: with default true,
            // "FALSE" gives false, while "no" or " false" stays true.
            if (child.equalsIgnoreCase(bDefault ? "false":"true")) {
                b=!bDefault;
            }
        }
        return b;
    }

    @Override
    public IXMLElement createChild(String name) {
        if (node == null) {
            return null;
        }
        // A Document node has no owner document, so calling this on a wrapped Document returns
        // null.
        Document owner = node.getOwnerDocument();
        if (owner==null) {
            return null;
        }
        Element rootNode = owner.createElement(name);
        XMLElementImpl root = new XMLElementImpl(rootNode);
        this.appendChild(root);
        return root;
    }

    @Override
    public String getChildParameterValue(String childTag, String keyTag, String keyValue, String valueTag) {
        // For example, <param name="port" value="80"/> with ("param", "name", "PORT", "value")
        // gives "80". A missing value attribute gives null.
        List<IXMLElement> lst = this.getChildren(childTag);
        for (IXMLElement e : lst) {
            // Children without the key attribute are skipped; the first child whose key matches,
            // ignoring case, decides the result.
            String val = e.getAttribute(keyTag);
            if (val != null && val.equalsIgnoreCase(keyValue)) {
                return e.getAttribute(valueTag);
            }
        }
        return null;
    }

}
