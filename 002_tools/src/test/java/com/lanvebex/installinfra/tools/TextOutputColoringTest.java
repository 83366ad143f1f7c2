/*
 * Checks that color wraps text in an escape sequence, joining the given codes with semicolons,
 * whether given as strings or as ColorCode values, and appends a reset.
 */
package com.lanvebex.installinfra.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvebex.installinfra.tools.TextOutputColoring.ColorCode;

import org.junit.jupiter.api.Test;

class TextOutputColoringTest {

	@Test
	void colorWrapsTheTextInEscapesAndResets() {
		assertEquals("\33[1;31mok\33[0m", TextOutputColoring.color("ok", TextOutputColoring.C_BOLD, "31"));
		assertEquals("\33[32;34mok\33[0m", TextOutputColoring.color("ok", ColorCode.GREEN, ColorCode.BLUE));
	}
}
