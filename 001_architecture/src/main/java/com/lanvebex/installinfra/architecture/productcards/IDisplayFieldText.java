/*
 * Marker type requested when a text field is added to a container.
 */
package com.lanvebex.installinfra.architecture.productcards;

public interface IDisplayFieldText extends IDisplayField {

}
