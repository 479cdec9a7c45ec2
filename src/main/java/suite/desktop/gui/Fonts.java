/*
 * Holds the interface fonts as shared constants, all in the logical Dialog family, plain except
 * the bold title and heading.
 */
package suite.desktop.gui;

import java.awt.Font;

/**
 * Fonts shared by the user interface.
 */
public class Fonts {

	public static final Font LABEL = new Font("Dialog", Font.PLAIN, 11);
	public static final Font SMALL = new Font("Dialog", Font.PLAIN, 10);
	public static final Font BODY = new Font("Dialog", Font.PLAIN, 12);
	public static final Font TITLE = new Font("Dialog", Font.BOLD, 16);
	public static final Font HEADING = new Font("Dialog", Font.BOLD, 12);
}
