package com.lanvebex.installinfra.architecture.packager;

import com.lanvebex.installinfra.architecture.IDeployment;
import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.actions.ActionYum;
import com.lanvebex.installinfra.architecture.deployment.DSCertificate;
import com.lanvebex.installinfra.architecture.deployment.DeploymentBasicParams;
import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.Zipper;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.xml.IXMLDocument;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLException;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This can be used to build for each system the zip file which needs to be copied on the target machine<br>
 *
 */
public class Packager {
	/**
	 * Storing the different packaging step and their linked specificities (is it using root permission, or not...)
	 */
	public static class PackagingStep {

		/**
		 * Standard step executed first (and as root)
		 */
		public static final PackagingStep PRE_ROOT = new PackagingStep("preRoot", true);
		/**
		 * Standard step executed last (and as root)
		 */
		public static final PackagingStep POST_ROOT = new PackagingStep("postRoot", true);
		/**
		 * Standard step executed in the middle (and as user (not root))
		 */
		public static final PackagingStep MIDDLE = new PackagingStep("middle", false);

		/**
		 * The order here is the order in which steps are visited by addToRunnable and append.
		 */
		public static PackagingStep[] ALL_STEPS = { PRE_ROOT, MIDDLE, POST_ROOT };
		String stepName;
		boolean isRoot;

		public PackagingStep(String stepName, boolean isRoot) {
			super();
			this.stepName = stepName;
			this.isRoot = isRoot;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// This text also names the root script files. PRE_ROOT gives "preRoot_root", so its
			// file is "preRoot_root_script.sh".
			return stepName + (isRoot?"_root":"");
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// Only stepName takes part in hashCode and equals. Two steps with the same name but a
			// different isRoot are the same map key.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((stepName == null) ? 0 : stepName.hashCode());
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PackagingStep other = (PackagingStep) obj;
			if (stepName == null) {
				if (other.stepName != null)
					return false;
			} else if (!stepName.equals(other.stepName))
				return false;
			return true;
		}

	}

	private static final String ACTION_FILE_NAME = "actions.xml";
	private static final String LIST_OF_JARS[] = {
			"i3DXInstallInfraArchitecture.jar",
			"i3DXInstallInfraTools.jar",
			"commons-logging.jar",
			"commons-lang.jar"
	};
	private static final String COMMAND_FILE_NAME = "install.sh";
	private static final String ROOT_FILE_SUFFIX = "_script.sh";
	public static final String CERTIFICATE_SUBDIR = "certificates";
	private IDeployment deployment;
	private String jar_local_dir;
	private Collection<Class<?>> initClassListToJar;

	public Packager(IDeployment deployment, String jar_local_dir, Collection<Class<?>> initClassListToJar) {
		this.deployment = deployment;
		this.jar_local_dir = jar_local_dir;
		this.initClassListToJar = initClassListToJar;
	}

	/**
	 * build the package for the machine given as argument<br>
	 * This is the only function to use for building a package.
	 * @param machine
	 * @param buildDir
	 * @param targetDir
	 * @return true if success, else false
	 */
	public boolean buildForMachine(IMachine machine, String buildDir, String targetDir) {
		// Returns false for null arguments, a directory that cannot be created, a service need, an
		// actions file or a zip that cannot be built. Other failures are printed and the build
		// carries on.
		if ((null == machine) || (null == buildDir) || (null == targetDir)) {
			System.err.println("a parameter is null : machine="+machine+" buildDir="+buildDir+" targetDir="+targetDir);
			return false;
		}
		File buildDirFile = Utils.createDir(buildDir);
		if (null == buildDirFile)
			return false;
		File targetDirFile = Utils.createDir(targetDir);
		if (null == targetDirFile)
			return false;

		//this is my standard xml Document for storing actions (with their own generation needs)
		IXMLDocument actionsXml = XMLFactory.getXmlParser().createDocument();
		IXMLElement rootNode = actionsXml.createRoot("actions");

		IAction middleAction = null;
		//prepare scripts will be executed as root
		ArrayList<String> preRootScripts = new ArrayList<String>();
		ArrayList<String> postRootScripts = new ArrayList<String>();
		//this is the list of local files needed and in my build folder
		Set<String> filesPath = null;
		//the list of machines referenced certificates (in the format specified in the DeploymentBasicParams)
		Set<String> machineNeedsCertificateFor = new HashSet<String>();
		//the list of machines referenced certificates key (in the format specified in the DeploymentBasicParams) to copy
		Set<String> machineNeedsCertificateKeyFor = new HashSet<String>();
		//a prereq for running (separated from the build)
		PackagingPrereqNeeds prereqs = getPrereqs(deployment.getOS());
		PackagingRunnable prerunnable = prereqs.runnable();
		prerunnable.getAction(PackagingStep.MIDDLE);
		// PackagingPrereqNeeds stores a list for every root step, even an empty one, so getScript
		// is non-null here.
		preRootScripts.addAll(prerunnable.getScript(PackagingStep.PRE_ROOT));
		postRootScripts.addAll(prerunnable.getScript(PackagingStep.POST_ROOT));
		// files() returns the prereq's own set, so everything added below goes into that set.
		filesPath = prereqs.files();
		//a prereq for this machine role and only linked to the building
		PackagingPrereqNeeds buildprereq = deployment.getBuildPrereqNeed(buildDirFile, machine);
		PackagingRunnable buildprereqrun = buildprereq.runnable();
		IAction buildPreAction = buildprereqrun.getAction(PackagingStep.MIDDLE);
		preRootScripts.addAll(buildprereqrun.getScript(PackagingStep.PRE_ROOT));
		postRootScripts.addAll(buildprereqrun.getScript(PackagingStep.POST_ROOT));
		filesPath.addAll(buildprereq.files());
		machineNeedsCertificateFor.addAll(buildprereq.needsCertificateFor);
		machineNeedsCertificateKeyFor.addAll(buildprereq.needsCertificateKeyFor);
		/*
		 * build local files for machine if possible
		 * And so get local filePaths and the needed certificates
		 */
		PackagingServiceNeed serviceNeeds = deployment.getBuildServicesNeed(buildDirFile, machine);
		if (null == serviceNeeds)
			return false;
		filesPath.addAll(serviceNeeds.files());
		PackagingRunnable runnable = serviceNeeds.runnable();
		IAction buildAction = runnable.getAction(PackagingStep.MIDDLE);
		List<String> buildScript = runnable.getScript(PackagingStep.PRE_ROOT);
		// PackagingServiceNeed stores nothing for a step without an action, so getScript can
		// return null.
		if (null != buildScript)
			preRootScripts.addAll(buildScript);
		buildScript = runnable.getScript(PackagingStep.POST_ROOT);
		if (null != buildScript)
			postRootScripts.addAll(buildScript);
		// When both exist, the build prereq action comes ahead of the service build action in the
		// middle step.
		if (null == buildPreAction)
			middleAction = buildAction;
		else
			middleAction = buildPreAction.makeListWith(buildAction);
		if (null != middleAction) {
			middleAction.generateFullXml(rootNode);
		}

		// actions.xml is written even when there is no middle action. install.sh runs it, so no
		// package is built without it.
		File actionsXmlFile = new File(buildDirFile, ACTION_FILE_NAME);
		try {
			actionsXml.writeToFile(actionsXmlFile);
			filesPath.add(ACTION_FILE_NAME);
		} catch (XMLException e) {
			e.printStackTrace();
			return false;
		}
		machineNeedsCertificateFor.addAll(serviceNeeds.needsCertificateFor);
		machineNeedsCertificateKeyFor.addAll(serviceNeeds.needsCertificateKeyFor);

		// No script file is made for an empty step, so only non-empty root scripts enter the
		// package.
		File rootScriptFile = buildScriptFile(preRootScripts, PackagingStep.PRE_ROOT, buildDirFile);
		if (null != rootScriptFile)
			filesPath.add(rootScriptFile.getName());
		rootScriptFile = buildScriptFile(postRootScripts, PackagingStep.POST_ROOT, buildDirFile);
		if (null != rootScriptFile)
			filesPath.add(rootScriptFile.getName());

		//if a certificate is needed for the machine, copy from the global storage to "certificates" dir and add it to the final package builder
		DeploymentBasicParams basicDeploymentParams = deployment.getBasicParams();
		// A certificate key is copied only when its certificate copied and the key was requested.
		// These entries are the paths under the build folder, certificates/<file name>.
		for (String certificateKey : machineNeedsCertificateFor) {
			DSCertificate certi = basicDeploymentParams.getCertificate(certificateKey);
			if (copyAndAddToList(certi.getCrt(), filesPath, buildDir+"/"+CERTIFICATE_SUBDIR)) {
				if (machineNeedsCertificateKeyFor.contains(certificateKey)) {
					copyAndAddToList(certi.getKey(), filesPath, buildDir+"/"+CERTIFICATE_SUBDIR);
				}
			}
		}

		//prepare the jar to package
		Set<URL> listJar = null;
		if (null != middleAction)
			listJar = middleAction.getJarSet();
		else
			listJar = new HashSet<URL>();

		// Classes whose jar cannot be located are skipped.
		for (Class<?> cl : this.initClassListToJar) {
			File fileSource = Utils.getJarForClass(cl);
			if (null != fileSource) {
				try {
					listJar.add(fileSource.toURI().toURL());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
		//add manually other jars (which cannot be added this way and are not in current classpath
		for (String element : LIST_OF_JARS) {
			File jar = new File(jar_local_dir, element);
			if (null != jar && jar.exists() && jar.isFile()) {
				try {
					listJar.add(jar.toURI().toURL());
				} catch (MalformedURLException e) {
					System.err.println("ERROR : Jar not found at "+jar.getAbsolutePath());
					e.printStackTrace();
				}
			} else {
				System.err.println("ERROR : Jar not found at "+jar.getAbsolutePath());
			}
		}
		System.out.println("the list of jars to package : "+listJar);
		//copy jar to the directory
		for (URL url : listJar) {
			// URI decodes the escapes of the path, such as %20 for a space.
			File file = new File(URI.create(url.toExternalForm()));
			if ((null == file) || (file.exists() && !file.isDirectory())) {
				String fileName = file.getName();
				try {
					Utils.fileCopy(file.toPath(), new File(buildDir).toPath(), true);
					filesPath.add(fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				System.err.println("url will be missing for target zip : "+url);
			}
		}
		//create command to execute after jars have been copied
		File commandFile = new File(buildDir, COMMAND_FILE_NAME);
		String commandLine = createLinuxCommandLine(listJar);
		try {
			FileWriter writer = new FileWriter(commandFile);
			writer.write(commandLine);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//add the command file to the package content
		filesPath.add(COMMAND_FILE_NAME);
		// One zip per machine, named after its host name, for example "host1.zip" in targetDir.
		File finalFile = new File(targetDirFile, machine.getHostName()+".zip");
		Zipper zipper = new Zipper(finalFile);

		//get the list of sh files
		HashMap<String, Integer> mapShFiles = new HashMap<String, Integer>();
		String shExtension = "sh";
		for (String filename : filesPath) {
			// A case-insensitive ".sh" ending marks a file for the rwx value given to Zipper. For
			// example, "install.sh" has its last dot at index 7 and "sh" matches. The check index
			// > 0 skips names that start with the dot, such as ".sh".
			int index = filename.lastIndexOf(".");
			if (index > 0 && shExtension.equalsIgnoreCase(filename.substring(index+1)))
				mapShFiles.put(filename, Zipper.ExtraAttributes.Owner_RWX | Zipper.ExtraAttributes.Group_RWX | Zipper.ExtraAttributes.Other_RWX);
		}
		//add files to zip file
		boolean zipped = zipper.addFilesToZip(filesPath, buildDir, mapShFiles);
		zipped &= zipper.writeAndClose();
		if (zipped)
			System.out.println("Finished building file : "+finalFile.getAbsolutePath());
		else
			System.out.println("Error building file : "+finalFile.getAbsolutePath());

		return zipped;
	}

	/**
	 * Copy the needed certificate to the local directory and pass the copied path in the given list of strings
	 * @param path
	 * @param certificateFilePaths
	 * @param subpath
	 * @return
	 */
	private boolean copyAndAddToList(String path, Set<String> certificateFilePaths, String subpath) {
		// Returns false when the file is missing, is a directory, or fails to copy. Nothing is
		// added in those cases.
		File file = new File(path);
		//check the file
		if (!file.exists() || file.isDirectory()) {
			System.err.println("ERROR : File not found (or is directory) to add : "+path);
			return false;
		}
		//copy the file (to a local directory ?)
		try {
			Path fileCopy = Utils.fileCopy(file.toPath(), new File(subpath).toPath(), true);
			certificateFilePaths.add(CERTIFICATE_SUBDIR + "/" + fileCopy.getFileName());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private PackagingPrereqNeeds getPrereqs(GlobalOs os) {
		PackagingPrereqNeeds prereqs = new PackagingPrereqNeeds();
		// Only Linux gets a prereq: a yum install of ksh and java-1.8.0-openjdk, run as a PRE_ROOT
		// config action named "setup".
		if (GlobalOs.isOs(os, GlobalOs.Linux)) {
			prereqs.addConfigAction(PackagingStep.PRE_ROOT, "setup", new ActionYum("ksh","java-1.8.0-openjdk"));
		}
		return prereqs;
	}

	/**
	 * called to create the shell files containing specific root commands to execute before and after the rest of the package copy
	 * There will be two script files to separtly execute as root before and after
	 * @param preRootScripts
	 * @param packagingStep
	 * @param buildDirFile
	 * @return
	 */
	private File buildScriptFile(ArrayList<String> preRootScripts, PackagingStep packagingStep, File buildDirFile) {
		// Null or empty input gives no file and null, so an empty script is never packaged.
		if ((null == preRootScripts) || preRootScripts.isEmpty())
			return null;
		File scriptFile = new File(buildDirFile, packagingStep.toString()+ROOT_FILE_SUFFIX);
		try {
			FileWriter fileW = new FileWriter(scriptFile);
			for (String line : preRootScripts) {
				// Each command is echoed before it runs, so the output shows which line was
				// executing. The echoed line is single-quoted, so the shell runs none of it.
				fileW.write("\n");
				fileW.write("echo '"+line.replace("'", "'\\''")+"'\n");
				fileW.write(line+"\n");
			}
			fileW.close();
			return scriptFile;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * construct a basic command to run all jar and with default actions.xml file
	 * @param listJar
	 * @return the created command line drop as String
	 */
	private String createLinuxCommandLine(Set<URL> listJar) {
		StringBuilder stringBuilder = new StringBuilder("java -cp \"./*\" ");
		stringBuilder.append("com.lanvebex.installdeployer.X3DRunner");
		stringBuilder.append(" ");
		stringBuilder.append(ACTION_FILE_NAME);
		return stringBuilder.toString();
	}

}
