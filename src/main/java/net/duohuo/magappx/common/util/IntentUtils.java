/*
 * Request codes for the user picker: typed @ and the at button.
 */
package net.duohuo.magappx.common.util;

public class IntentUtils {

    public static final int code_select_name = 4101;
    public static final int code_select_name_click = 4102;
}
