/*
 * Action details tied to the external server they concern.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.tools.actions.IActionDetails;

public interface IPrereqServerDetails extends IActionDetails {

    I3DEXPExternalServer getExternalServer();

}
