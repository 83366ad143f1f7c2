/*
 * Registry of named string functions built on the base factory: the constructor registers five
 * nested classes, each reporting the key it is looked up by (domain, count, countList, arrayVal,
 * random). Every function takes its arguments as one string, and arrayVal and random split that
 * string on '#'. count, countList and arrayVal all use Utils.splitRegexp, so their element indexes
 * line up.
 */
package com.lanvebex.installinfra.tools.factory;

import com.lanvebex.installinfra.tools.Utils;

import java.util.List;

public class StrSubFunctionFactory
        extends com.lanvebex.installinfra.tools.actions.GenericFactoryImpl<IStrSubFunction,String> {

    public static class StrSubFunctionDomain implements IStrSubFunction {

        @Override
        public String execute(String params) {
                // Drops everything up to the second dot: "a.b.c.d" gives "c.d", "a.b" gives "b"
                // because it has only one dot, and a string with no dot gives an empty string.
                int pId = params.indexOf(".");
                if (pId==-1) return "";
                String d = params.substring(pId+1);
                int pp = d.indexOf(".");
                if (pp==-1) return d;
                return d.substring(pp+1);
        }

        @Override
        public String getFactoryKey() {
            return "domain";
        }

    }

    public static int countArray(String p) {
        return Utils.splitRegexp(p).size();
    }
    public static class StrSubFunctionCount implements IStrSubFunction {
        @Override
        public String execute(String p) {
            return "" + countArray(p);
        }
        @Override public String getFactoryKey() {return "count";}

    }
    public static class StrSubFunctionCountList implements IStrSubFunction {
        @Override
        public String execute(String p) {
            int count = countArray(p);
            // For a count of 3 the result is "0 1 2"; a count of 0 gives an empty string.
            if (count==0) return "";
            // the split is the same as in the Count function to insure index consistency
            StringBuilder ret = new StringBuilder();
            ret.append("0");
            for (int i=1;i<count;i++) {
                ret.append(" " + i);
            }
            return ret.toString();
        }
        @Override public String getFactoryKey() {return "countList";}

    }
    /**
     * Function arrayVal : returns the element of rank nn in a blank separated list
     *
     */
    public static class StrSubFunctionArrayVal implements IStrSubFunction {
        @Override
        public String execute(String params) {
            // Expects "list#rank": "(x y z)#1" loses its outer parentheses and returns element 1
            // of the split list. A rank outside the list gives "(null)", and a non-numeric rank
            // throws NumberFormatException. String.split drops trailing empty parts, so "x#"
            // counts as one argument and returns the error text.
            String args[] = params.split("#");
            if (args.length != 2) {
                return "##ERROR## wrong number of parameters";
            }
            String liststr = args[0];
            if (liststr.startsWith("(")) liststr=liststr.substring(1);
            if (liststr.endsWith(")")) liststr=liststr.substring(0,liststr.length()-1);

            List<String> elements = Utils.splitRegexp(liststr.trim());
            // 1st arg : array, 2nd arg rank
            Integer rank = Integer.valueOf(args[1]);
            if (rank==null || rank < 0 || rank > elements.size() -1) return "(null)";
            return elements.get(rank);
        }
        @Override public String getFactoryKey() {return "arrayVal";}
    }

    /**
     * Fonction de creation de chaines aleatoires.
     *
     */
    public static class StrSubFunctionRandom implements IStrSubFunction {
        @Override
        public String execute(String params) {
            String args[] = params.split("#");
            // "8" or "8#n" gives 8 numeric characters and "8#a" gives 8 alphanumeric ones. A count
            // of zero or less gives an empty string, and a non-numeric count throws
            // NumberFormatException.
            if (args.length > 2 || args.length ==0) {
                return "##ERROR## wrong number of parameters";
            }
            boolean viaStrings = false;
            if (args.length == 2) {
                viaStrings = args[1] != null && args[1].equals("a");
            }
            int nb = Integer.valueOf(args[0]);
            if (nb <= 0) return "";
            return Utils.generateRandomString(nb, viaStrings? Utils.Mode.ALPHANUMERIC : Utils.Mode.NUMERIC);
        }

        @Override public String getFactoryKey() {return "random";}
    }

    @SuppressWarnings("unchecked")
    public StrSubFunctionFactory() {
        Class<?>[] svcs = new Class<?>[]{
                StrSubFunctionFactory.StrSubFunctionDomain.class,
                StrSubFunctionFactory.StrSubFunctionCount.class,
                StrSubFunctionFactory.StrSubFunctionCountList.class,
                StrSubFunctionFactory.StrSubFunctionArrayVal.class,
                StrSubFunctionFactory.StrSubFunctionRandom.class
        };
        for (Class<?> cls : svcs) {
            // The unchecked cast holds because every listed class implements IStrSubFunction.
            this.registerClasses((Class<? extends IStrSubFunction>) cls);
        }
    }

}
