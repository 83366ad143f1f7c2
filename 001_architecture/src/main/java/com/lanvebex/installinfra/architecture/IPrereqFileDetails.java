/*
 * Points to one prerequisite file on disk.
 */
package com.lanvebex.installinfra.architecture;

import java.io.File;

public interface IPrereqFileDetails {

	File getFile();
}
