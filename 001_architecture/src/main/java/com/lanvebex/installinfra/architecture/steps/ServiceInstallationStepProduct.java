package com.lanvebex.installinfra.architecture.steps;

import com.lanvebex.installinfra.architecture.IServiceInstallationStep;

/**
 * 
 * this step aims to install a product
 *
 */
public class ServiceInstallationStepProduct implements IServiceInstallationStep			{

}
