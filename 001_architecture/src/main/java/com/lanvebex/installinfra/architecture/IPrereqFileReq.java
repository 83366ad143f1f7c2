/*
 * Describes a requested prerequisite file by id, text, default value and answered file.
 */
package com.lanvebex.installinfra.architecture;

import java.io.File;

public interface IPrereqFileReq {

	String id();

	String text();

	String defaultValue();

	File answeredValue();

}
