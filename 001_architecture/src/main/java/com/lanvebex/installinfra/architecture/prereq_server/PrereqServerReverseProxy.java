/*
 * Reverse-proxy prerequisite server for Apache httpd on Linux. getBuildPrereqNeed turns the loaded
 * parameters and the services added through addService into packaging needs: an optional yum
 * install, an httpd restart, and, per service, a generated conf file with copy actions for it and
 * its certificate. Each file comes from a bundled template filled by StrSubstitutor in
 * generateConfFile, with getDomain and makeCertDir deriving some values.
 */
package com.lanvebex.installinfra.architecture.prereq_server;

import com.lanvebex.installinfra.architecture.ConfigurationReferential;
import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.actions.ActionRunCommand;
import com.lanvebex.installinfra.architecture.actions.ActionYum;
import com.lanvebex.installinfra.architecture.deployment.DSCertificate;
import com.lanvebex.installinfra.architecture.deployment.DeploymentBasicParams;
import com.lanvebex.installinfra.architecture.deployment.IServiceDeployment;
import com.lanvebex.installinfra.architecture.packager.Packager;
import com.lanvebex.installinfra.architecture.packager.PackagingPrereqNeeds;
import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.actions.impl.ActionCopyFile;
import com.lanvebex.installinfra.tools.actions.impl.ActionList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StrSubstitutor;

public class PrereqServerReverseProxy extends PrereqServerImpl implements IPrereqServer {

	private static final String RP_YUM_PACKAGES = "httpd mod_ssl";
	private static final String RP_CONF_HTTPD = "/config/httpd/";
	private static final String RP_CONF_SSL = RP_CONF_HTTPD+"ssl.conf";
	private static final String RP_CONF_SSL_WITH_LB = RP_CONF_HTTPD+"ssl_with_lb.conf";
	private static final String RP_TAG_CERT_DIR = "certificate_dir";
	private static final String RP_TAG_IS_LB = "is_lb";
	private static final String RP_APACHE_CACHE_PATH = "/usr/local/apachecache";

	public PrereqServerReverseProxy() {
		super("rp");
	}

	@Override
	public PackagingPrereqNeeds getBuildPrereqNeed(File rpDir, DeploymentBasicParams params, HashMap<String, String> serviceURL) {
		// Any other OS fails the whole step with an unchecked exception.
		if (!params.getOS().equals(GlobalOs.Linux)) {
			throw new RuntimeException("no setup procedure for non Linux env");
		}
		// get actions of the httpd server setup
		ActionList setupActions = null;
		// setupActions stays null unless setup_server was "true", and it is registered either way.
		if (doesSetupServer) {
			// we must install the server on the machine
			setupActions = new ActionList();
			setupActions.add(new ActionYum(RP_YUM_PACKAGES));
		}
		PackagingPrereqNeeds prereqNeed = new PackagingPrereqNeeds();
		prereqNeed.addSetupAction(Packager.PackagingStep.PRE_ROOT, getFactoryKey(), setupActions);

		// restart
		prereqNeed.addSetupAction(Packager.PackagingStep.POST_ROOT, getFactoryKey(), new ActionRunCommand("service httpd restart"));

		// get actions for each service
		ActionList confActions = new ActionList();

		// The certificates folder under rpDir is created up front; a failure is only printed, and
		// the loop still runs.
		try {
			Files.createDirectories(new File(rpDir, "certificates/").toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// For each service, <service>.conf is listed in files(); its crt, key and conf file are
		// queued for copying into the RP conf path; and its certificate is requested.
		for (IServiceDeployment service: services) {
			String servicePrereqName = service.getName() + ".conf";
			File serviceFile = new File(rpDir, servicePrereqName);
			//gen file content; a service without its conf file gets no copy actions either
			if (!generateConfFile(serviceFile, params, serviceURL, service))
				continue;

			// add the file to prereq need
			prereqNeed.files().add(serviceFile.getName());

			// add certificate
			DSCertificate dsCertificate = params.getCertificate(service.getName());
			// Certificates are copied from the certificates/ subfolder of the temp path, while the
			// conf file comes from the temp path itself.
			confActions.add(new ActionCopyFile(params.getTargetTmpPath()+"certificates/", dsCertificate.getCrtName(), params.getRPConfPath()));
			confActions.add(new ActionCopyFile(params.getTargetTmpPath()+"certificates/", dsCertificate.getKeyName(), params.getRPConfPath()));

			// copy to dest
			confActions.add(new ActionCopyFile(params.getTargetTmpPath(), serviceFile.getName(), params.getRPConfPath()));

			// add to the credential to generate
			prereqNeed.addServiceCertificate(service.getName(), true);
		}
		// All copy actions go in as one PRE_ROOT config action, which is empty if no service
		// produced a file.
		prereqNeed.addConfigAction(Packager.PackagingStep.PRE_ROOT, getFactoryKey(), confActions);
		return prereqNeed;
	}

	/**
	 * Fills the SSL template, or its load-balancer variant when is_lb is "true" in any case, and
	 * writes it to targetFile. A malformed URL or an unwritable file is printed, no file is
	 * written and false is returned.
	 */
	private boolean generateConfFile(File targetFile,
			DeploymentBasicParams params, HashMap<String, String> serviceURL,
			IServiceDeployment service) {
		// The plain SSL template is always read first and is replaced when is_lb is set.
		String template = Utils.inputStreamToString(ConfigurationReferential.getReferential().getResourceAsStream(RP_CONF_SSL), true);

		boolean isLB = false;
		String isLBStr = this.params.get(RP_TAG_IS_LB);
		if (isLBStr != null && isLBStr.equalsIgnoreCase("true")) {
			isLB = true;
		}
		if (isLB) {
			template = Utils.inputStreamToString(ConfigurationReferential.getReferential().getResourceAsStream(RP_CONF_SSL_WITH_LB), true);
		}
		try {
			// The public URL is keyed by the service's factory key, and the internal one below by
			// its name.
			URL appServerURL = new URL(serviceURL.get(service.getFactoryKey()));
			Map<String, String> data = new HashMap<>();
			// add module for default
			int appServerPort = appServerURL.getPort();
			data.put("ssl_port", appServerPort == - 1 ? "443" : String.valueOf(appServerPort));
			data.put("server_name", appServerURL.getHost());
			data.put("service", service.getName());
			String certDir = makeCertDir(params);
			data.put("ssl_certificate_path", certDir + service.getCertificate().getCrtName());
			data.put("ssl_certificate_key_path", certDir + service.getCertificate().getKeyName());
			// The per-service template /config/httpd/<name>.tpl becomes a value, and
			// StrSubstitutor also expands variables inside values, so its ${...} references get
			// filled too.
			data.put("service_template", Utils.inputStreamToString(ConfigurationReferential.getReferential().getResourceAsStream(RP_CONF_HTTPD + service.getName() + ".tpl"), true));
			// add module for router
			URL appServerInternalURL = new URL(serviceURL.get(service.getName()));

			data.put("uri", appServerInternalURL.getPath());

			data.put("apache_cache_path", RP_APACHE_CACHE_PATH);
			StringBuilder balancerMembers = new StringBuilder();
			int machineIndex = 0;
			for (IMachine machine : service.getMachines()) {
				balancerMembers.append("    BalancerMember http://").append(machine.getHostName()).append(":").append(service.getAppServerPort()).append(" route=${service}").append(machineIndex++).append(" retry=60\r\n");
			}
			data.put("balancer_members", balancerMembers.toString());
			data.put("domain", getDomain(appServerInternalURL));
			if (!isLB) {
				data.put("proxy_url", service.getLBUrl(serviceURL));
			} else {
				// use a balancer
				data.put("proxy_url", "balancer://mycluster_${service}${uri}");
			}

			// generate file
			Utils.writeStringToFile(targetFile, new StrSubstitutor(data).replace(template));
			return true;
		} catch (MalformedURLException | FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Drops the first dot-separated label of the authority, which keeps any port:
	 * web.corp.local:8443 becomes corp.local:8443, while localhost:8443 has no dot and is returned
	 * whole.
	 */
	private String getDomain(URL url) {
		String authority = url.getAuthority();
		String[] splited = authority.split("\\.");
		if (splited.length < 2) {
			return authority;
		} else {
			StringBuilder domain = new StringBuilder();
			for (int i = 1; i < splited.length; i++) {
				if (i != 1) {
					domain.append(".");
				}
				domain.append(splited[i]);
			}
			return domain.toString();
		}
	}

	/**
	 * Without certificate_dir, the result is the target path plus "certificates//". An absolute
	 * value is used as is, and a relative one is appended, so target /opt/app/ with certs gives
	 * /opt/app/certs/.
	 */
	private String makeCertDir(DeploymentBasicParams params) {
		String certDir = this.params.get(RP_TAG_CERT_DIR);
		String installDir = params.getTargetPath();
		if (certDir == null) {
			return installDir + "certificates//";
		} else {
			String resDir;
			if (certDir.startsWith("/")) {
				resDir = certDir;
			} else {
				resDir = installDir + certDir;
			}
			if (!resDir.endsWith("/")) {
				resDir = resDir + "/";
			}
			return resDir;
		}
	}

}
