/*
 * Stand-in for the message style names of the same toast library (not served): the styles of
 * b.g.a.a.a_2 by name.
 */
package lib.alert.message.style;

public class MessageStyle {

    public static final int SUCCESS = b.g.a.a.a_2.a;
    public static final int DANGER = b.g.a.a.a_2.b_4;
}
