/*
 * Drives a Deployment from an XML description through loading, a service XML round trip,
 * per-machine packaging with Packager and generation of reverse-proxy configuration. Before each
 * test, four small files are written into a fresh temporary directory; the description points at
 * them by absolute path as media and certificates. description() assembles one service on two
 * machines, a reverse-proxy and a load-balancer prereq server, and three service URLs, with slots
 * for extra XML so a test can vary one piece. Built zips are unpacked and their files read as the
 * target would see them.
 */
package com.lanvebex.installinfra.architecture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.installinfra.architecture.actions.ActionRunCommand;
import com.lanvebex.installinfra.architecture.deployment.DeploymentBasicParams;
import com.lanvebex.installinfra.architecture.deployment.ServiceDeploymentImpl;
import com.lanvebex.installinfra.architecture.packager.Packager;
import com.lanvebex.installinfra.architecture.packager.Packager.PackagingStep;
import com.lanvebex.installinfra.architecture.packager.PackagingPrereqNeeds;
import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeploymentPackagingTest {

	@TempDir
	Path dir;

	@BeforeEach
	void files() throws Exception {
		// Each file's content is just its own name, which is enough because only presence and
		// paths are checked.
		for (String name : new String[] { "media.tar.gz", "pass.crt", "pass.key", "search.crt" }) {
			Files.write(dir.resolve(name), name.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One service on host1 and host2, its reverse proxy on host1 and its load balancer on lbhost. */
	private String description(String rpParams, String serviceExtra, String urlExtra) {
		// rpParams lands inside the rp prereq server, serviceExtra after the service's two
		// machines, and urlExtra after the three service_url elements; empty strings give the
		// baseline description.
		return "<deployment>"
				+ "<param name=\"base_install_path\" value=\"/opt/app/\"/>"
				+ "<param name=\"base_install_tmp_path\" value=\"/tmp/app/\"/>"
				+ "<param name=\"target_os\" value=\"linux\"/>"
				+ "<service name=\"3dpassport\">"
				+ "<variable name=\"tomee_port\" value=\"8081\"/>"
				+ "<variable name=\"AdminUser\" value=\"operator\"/>"
				+ "<machine address=\"host1\"/><machine address=\"host2\"/>" + serviceExtra
				+ "<media_path name=\"base\" value=\"" + dir.resolve("media.tar.gz") + "\"/>"
				+ "<prereq_server type=\"rp\"><machine address=\"host1\"/>"
				+ "<param name=\"certificate_dir\" value=\"/etc/httpd/certs\"/>" + rpParams + "</prereq_server>"
				+ "<prereq_server type=\"lb\"><machine address=\"lbhost\"/><param name=\"input_port\" value=\"8090\"/></prereq_server>"
				+ "<certificate path=\"" + dir.resolve("pass.crt") + "\" key_path=\"" + dir.resolve("pass.key") + "\"/>"
				+ "</service>"
				+ "<service_url name=\"3dpassport\" url=\"https://auth.example.com/auth\"/>"
				+ "<service_url name=\"auth\" url=\"http://auth-int.example.com:8081/auth\"/>"
				+ "<service_url name=\"search\" url=\"https://search.example.com/search\"/>" + urlExtra
				+ "<certificate path=\"" + dir.resolve("pass.crt") + "\" key_path=\"" + dir.resolve("pass.key") + "\"><service name=\"auth\"/></certificate>"
				+ "<certificate path=\"" + dir.resolve("search.crt") + "\"><service name=\"search\"/></certificate>"
				+ "</deployment>";
	}

	/**
	 * Asserts the loadFromXml result against expected and returns the deployment even when loading
	 * failed, so invalid descriptions are checked in one call.
	 */
	private Deployment load(String xml, boolean expected) throws Exception {
		Deployment deployment = new Deployment();
		assertEquals(expected, deployment.loadFromXml(XMLFactory.getXmlParser().parse(xml).getRoot()));
		return deployment;
	}

	/**
	 * Shorthand for a description that must load, varying only the reverse proxy's params.
	 */
	private Deployment load(String rpParams) throws Exception {
		return load(description(rpParams, "", ""), true);
	}

	@Test
	void loadsServicesMachinesUrlsParamsCertificatesAndPrereqServers() throws Exception {
		Deployment deployment = load("");
		assertEquals(1, deployment.serviceDeployments.size());
		// The loaded service reports the name auth although the service element says 3dpassport,
		// and its app server port comes from the tomee_port variable.
		assertEquals("auth", deployment.serviceDeployments.get(0).getName());
		assertEquals("8081", deployment.serviceDeployments.get(0).getAppServerPort());
		// Machines gather the service's and both prereq servers' hosts. host1, used by the service
		// and the rp, counts once, and HOST2 equals host2 because names compare without case.
		assertEquals(new HashSet<IMachine>(Arrays.asList(new MachineImpl("host1"), new MachineImpl("HOST2"), new MachineImpl("lbhost"))),
				deployment.getMachines());
		assertEquals("https://search.example.com/search", deployment.serviceURLS.get("search"));
		DeploymentBasicParams params = deployment.getBasicParams();
		assertEquals("/tmp/app/", params.getTargetTmpPath());
		assertEquals(GlobalOs.Linux, deployment.getOS());
		// The reverse-proxy conf path comes from no param in the description, so it is a default
		// of the basic params.
		assertEquals("/etc/httpd/conf.d/", params.getRPConfPath());
		assertEquals(dir.resolve("pass.key").toString(), params.getCertificate("auth").getKey());
		// The search certificate has no key_path, so its key is null.
		assertNull(params.getCertificate("search").getKey());
		// Only the rp server is on host1; the load balancer is on lbhost and is not counted.
		assertEquals(1, deployment.serviceDeployments.get(0).getPrereqServers(new MachineImpl("host1")).size());
		// The load-balancer URL combines the lb machine lbhost, its input_port 8090 and the path
		// /auth of the auth service URL.
		assertEquals("http://lbhost:8090/auth", deployment.serviceDeployments.get(0).getLBUrl(deployment.serviceURLS));

		// A service_url without a url, or a machine without an address, makes loadFromXml return
		// false.
		load(description("", "", "<service_url name=\"other\"/>"), false);
		load(description("", "<machine/>", ""), false);
	}

	@Test
	void aServiceWrittenToXmlReadsBackWithItsMediaAndPrereqServers() throws Exception {
		Deployment deployment = load("");
		IXMLElement written = XMLFactory.getXmlParser().createDocument().createRoot("service");
		// The service is written to XML and read back into a new ServiceDeploymentImpl; the prereq
		// machines host1 and lbhost survive, and the copy can still build its service need.
		deployment.serviceDeployments.get(0).writeToXml(written);
		ServiceDeploymentImpl again = new ServiceDeploymentImpl("3dpassport");
		again.readFromXml(written);
		assertEquals(new HashSet<IMachine>(Arrays.asList(new MachineImpl("host1"), new MachineImpl("lbhost"))), again.getPrereqMachines());
		assertNotNull(again.getBuildServiceNeed(Files.createDirectories(dir.resolve("again")).toFile(), deployment.getBasicParams(), deployment.serviceURLS));
	}

	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	@Test
	void buildsThePackageOfAServiceMachine() throws Exception {
		Deployment deployment = load("");
		// A folder name with a space holds one jar; the check below finds the jar at the zip root.
		Files.write(Files.createDirectories(dir.resolve("jar folder")).resolve("commons-lang.jar"), new byte[] { 1 });
		Packager packager = new Packager(deployment, dir.resolve("jar folder").toString(), Collections.<Class<?>>emptyList());
		// Builds the package for host1 into the build directory and writes out/host1.zip.
		assertTrue(packager.buildForMachine(new MachineImpl("host1"), dir.resolve("build").toString(), dir.resolve("out").toString()));

		// unzipped as on the target
		Path zip = dir.resolve("unzipped");
		assertTrue(Utils.decompressFile(dir.resolve("out/host1.zip"), zip));
		// The media is renamed after the service and media names, and the certificates sit under
		// certificates/ in the zip.
		for (String name : new String[] { "media_3dpassport_base.tar.gz", "preRoot_root_script.sh", "postRoot_root_script.sh", "commons-lang.jar",
				"certificates/pass.crt", "certificates/pass.key", "certificates/search.crt" }) {
			assertTrue(Files.isRegularFile(zip.resolve(name)), name);
		}
		// install.sh holds exactly the command that starts X3DRunner on actions.xml with every jar
		// of the folder on the classpath.
		assertEquals("java -cp \"./*\" com.lanvebex.installdeployer.X3DRunner actions.xml", read(zip.resolve("install.sh")));
		String actions = read(zip.resolve("actions.xml"));
		for (String expected : new String[] { "type=\"mkdir\"", "type=\"run\"", "type=\"install_product\"",
				"source=\"/tmp/app/userIntentions_3dpassport.xml\"", "/tmp/app/media_3dpassport</local>" }) {
			assertTrue(actions.contains(expected), expected);
		}
		// Whitespace is collapsed so the assertions do not depend on how the response file is
		// indented.
		String intentions = read(zip.resolve("userIntentions_3dpassport.xml")).replaceAll("\\s+", " ");
		assertTrue(intentions.contains("<SetVariable name=\"TomEEPort\" setByUser=\"true\" setType=\"default\"> <SetText value=\"8081\"/>"), intentions);
		assertTrue(intentions.contains("<SetVariable name=\"InstallPath\" setByUser=\"true\" setType=\"default\"> <SetText value=\"/opt/auth\"/>"), intentions);
		assertTrue(intentions.contains("value=\"operator\""), intentions);
		assertTrue(intentions.contains("value=\"https://search.example.com/search\""), intentions);
		assertTrue(read(zip.resolve("postRoot_root_script.sh")).contains("service httpd restart"));
		// The pre-root script copies the key from the unpacked certificates folder under the
		// temporary path into the reverse-proxy conf path.
		assertTrue(read(zip.resolve("preRoot_root_script.sh")).contains("cp /tmp/app/certificates///pass.key /etc/httpd/conf.d/"));
		assertTrue(read(zip.resolve("auth.conf")).contains("SSLCertificateFile /etc/httpd/certs//pass.crt"));
	}

	@Test
	void aPackageThatCannotBeBuiltIsReportedAsFailed() throws Exception {
		// A directory already sitting at out/host1.zip blocks writing the zip, and buildForMachine
		// reports false instead of throwing.
		Files.createDirectories(dir.resolve("out/host1.zip"));
		Packager packager = new Packager(load(""), dir.toString(), Collections.<Class<?>>emptyList());
		assertFalse(packager.buildForMachine(new MachineImpl("host1"), dir.resolve("build").toString(), dir.resolve("out").toString()));

		// Without a media_path element the description still loads, but packaging host2 then
		// fails.
		Deployment noMedia = load(description("", "", "").replaceAll("<media_path[^>]*>", ""), true);
		packager = new Packager(noMedia, dir.toString(), Collections.<Class<?>>emptyList());
		assertFalse(packager.buildForMachine(new MachineImpl("host2"), dir.resolve("build2").toString(), dir.resolve("out2").toString()));
	}

	@Test
	void rootScriptShowsEachCommandBeforeRunningIt() throws Exception {
		Path log = dir.resolve("log");
		// The anonymous subclass adds a post-root command that appends to a log file, so the test
		// can see whether the generated script really runs it.
		Deployment deployment = new Deployment() {
			@Override
			public PackagingPrereqNeeds getBuildPrereqNeed(File resourceDirectory, IMachine machine) {
				PackagingPrereqNeeds need = super.getBuildPrereqNeed(resourceDirectory, machine);
				need.addConfigAction(PackagingStep.POST_ROOT, "log", new ActionRunCommand("echo ran >> " + log));
				return need;
			}
		};
		assertTrue(deployment.loadFromXml(XMLFactory.getXmlParser().parse(description("", "", "")).getRoot()));
		Packager packager = new Packager(deployment, dir.toString(), Collections.<Class<?>>emptyList());
		assertTrue(packager.buildForMachine(new MachineImpl("host2"), dir.resolve("build").toString(), dir.resolve("out").toString()));

		// The script's output must be exactly the command text, which shows each command is
		// printed before it runs. The log then holds one "ran" line, so the command ran once.
		Process script = new ProcessBuilder("sh", dir.resolve("build/postRoot_root_script.sh").toString()).redirectErrorStream(true).start();
		assertEquals("echo ran >> " + log, Utils.inputStreamToString(script.getInputStream(), false));
		assertEquals(0, script.waitFor());
		assertEquals("ran\n", read(log));
	}

	/**
	 * The folder is named after the length of rpParams, so the two variants in the next test write
	 * their auth.conf to separate folders.
	 */
	private String reverseProxyConf(String rpParams) throws Exception {
		Path rpDir = Files.createDirectories(dir.resolve("rp" + rpParams.length()));
		// Called only for its side effect of writing auth.conf into the given folder for host1.
		load(rpParams).getBuildPrereqNeed(rpDir.toFile(), new MachineImpl("host1"));
		return read(rpDir.resolve("auth.conf"));
	}

	@Test
	void reverseProxyConfTargetsTheLoadBalancerOrItsOwnBalancer() throws Exception {
		// Without is_lb, the virtual host on port 443 proxies straight to the load balancer's URL
		// and lists no balancer members.
		String direct = reverseProxyConf("");
		assertTrue(direct.contains("ServerName auth.example.com"), direct);
		assertTrue(direct.contains("<VirtualHost *:443>"), direct);
		assertTrue(direct.contains("SSLCertificateKeyFile /etc/httpd/certs//pass.key"), direct);
		assertTrue(direct.contains("ProxyPass /auth http://lbhost:8090/auth"), direct);
		assertFalse(direct.contains("BalancerMember"), direct);

		// is_lb given as TRUE makes the proxy its own balancer. There is one member per service
		// machine, numbered in machine order as auth0 and auth1, on port 8081 from tomee_port.
		String balanced = reverseProxyConf("<param name=\"is_lb\" value=\"TRUE\"/>");
		assertTrue(balanced.contains("<Proxy balancer://mycluster_auth>"), balanced);
		assertTrue(balanced.contains("BalancerMember http://host1:8081 route=auth0 retry=60"), balanced);
		assertTrue(balanced.contains("BalancerMember http://host2:8081 route=auth1 retry=60"), balanced);
		assertTrue(balanced.contains("ProxyPass /auth balancer://mycluster_auth/auth"), balanced);

		// without the service's URL no conf is made, so none is listed or copied
		String noUrl = description("", "", "").replace("<service_url name=\"3dpassport\" url=\"https://auth.example.com/auth\"/>", "");
		// Without the service's URL no conf file is made, so it is neither in the package file
		// list nor in the pre-root script.
		PackagingPrereqNeeds need = load(noUrl, true).getBuildPrereqNeed(Files.createDirectories(dir.resolve("noUrl")).toFile(), new MachineImpl("host1"));
		assertFalse(need.files().contains("auth.conf"));
		assertFalse(String.join(" ", need.runnable().getScript(PackagingStep.PRE_ROOT)).contains("auth.conf"));
	}
}
