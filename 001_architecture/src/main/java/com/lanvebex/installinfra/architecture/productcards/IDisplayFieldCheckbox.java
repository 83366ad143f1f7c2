/*
 * Marker type for checkbox fields, adding nothing to IDisplayField.
 */
package com.lanvebex.installinfra.architecture.productcards;

public interface IDisplayFieldCheckbox extends IDisplayField {

}
