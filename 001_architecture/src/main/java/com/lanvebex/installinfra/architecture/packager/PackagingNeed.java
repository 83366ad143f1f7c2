package com.lanvebex.installinfra.architecture.packager;

import com.lanvebex.installinfra.tools.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * this class defines some internal needs of a packaging of a service<br>
 * For example, the list of needed binary files, or the image file to build
 *
 */
public abstract class PackagingNeed {

	/**
	 * Entries are names relative to the build dir, or paths returned by Utils.fileCopy.
	 */
	protected HashSet<String> filePaths = new HashSet<String>();
	protected Set<String> needsCertificateFor = new HashSet<String>();
	protected Set<String> needsCertificateKeyFor = new HashSet<String>();

	public PackagingNeed() {
		super();
	}

	/**
	 * @param filePaths
	 */
	public PackagingNeed(Collection<String> filePaths) {
		// filePaths must not be null. Its entries are copied into this need's own set.
		this.filePaths.addAll(filePaths);
	}

	/**
	 * To explore this need and convert it to what will be used afterwards (and bring results to the "higher or graphical" level)
	 * @return
	 */
	public PackagingRunnable runnable() {
		// Each call builds a new runnable, so repeated calls do not pile up entries.
		PackagingRunnable runnable = new PackagingRunnable();
		addToRunnable(runnable);
		return runnable;
	}

	protected abstract void addToRunnable(PackagingRunnable runnable);

	/**
	 * @return the filePaths
	 */
	public Set<String> files() {
		// The internal set is returned as is, so callers that add to it change this need.
		return filePaths;
	}

	/**
	 * @param service
	 * @param withKey
	 */
	public void addServiceCertificate(String service, boolean withKey) {
		// A key request also records the certificate, so the key set always stays within the
		// certificate set.
		needsCertificateFor.add(service);
		if (withKey)
			needsCertificateKeyFor.add(service);
	}

	/**
	 * @param sourcePath path of the file
	 * @param destinationDirectory the copy destination directory
	 */
	public void prepareAndCopyFile(String sourcePath, String destinationDirectory) {
		try {
			// A file that fails to copy is reported and not recorded.
			Path fileCopied = Utils.fileCopy(new File(sourcePath).toPath(), new File(destinationDirectory).toPath(), true);
			if (null == fileCopied)
				System.err.println("ERROR : couldn't copy file "+sourcePath+" to "+destinationDirectory);
			else
				filePaths.add(fileCopied.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param other
	 */
	protected void append(PackagingNeed other) {
		if (null == other)
			return;
		// Sets merge the two needs, so duplicate entries collapse into one.
		this.filePaths.addAll(other.filePaths);
		this.needsCertificateFor.addAll(other.needsCertificateFor);
		this.needsCertificateKeyFor.addAll(other.needsCertificateKeyFor);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "PackagingNeed [filePaths=" + filePaths + ", needsCertificateFor=" + needsCertificateFor + ", needsCertificateKeyFor=" + needsCertificateKeyFor + "]";
	}

}
