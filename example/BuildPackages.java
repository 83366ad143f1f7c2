import com.lanvebex.installinfra.architecture.Deployment;
import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.packager.Packager;
import com.lanvebex.installinfra.tools.xml.XMLTools;

import java.io.File;
import java.util.Collections;

import org.apache.commons.text.StrSubstitutor;

/**
 * Example: builds one install package per machine of a deployment description.
 * java -cp "001_architecture/target/jars/*" example/BuildPackages.java DESCRIPTION JAR_FOLDER OUT_FOLDER
 */
public class BuildPackages {
	public static void main(String[] args) {
		Deployment deployment = new Deployment();
		if (!deployment.loadFromXml(XMLTools.readXmlElement(new File(args[0])))) {
			System.err.println("the description " + args[0] + " did not load");
			System.exit(1);
		}
		// commons-text is the one jar a package needs beyond Packager's own list
		Packager packager = new Packager(deployment, args[1], Collections.<Class<?>>singleton(StrSubstitutor.class));
		for (IMachine machine : deployment.getMachines()) {
			if (!packager.buildForMachine(machine, args[2] + "/build/" + machine.getHostName(), args[2])) {
				System.exit(1);
			}
		}
	}
}
