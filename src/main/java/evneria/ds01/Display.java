package evneria.ds01;

import evneria.ds04.GenericDatum;

/**
 * The mailbox of Model.DisplayAccess, which asks the native side about the licence and the
 * display. Each aspect answers in state or name: 1 the host ID, 2 the expiry date (YYYYMMDD,
 * "00000000" for none), 4 the company information and 5 a message, all in name; 6 and 7 in state.
 * Aspect 9 runs the plugin action in userID and answers in state.
 */
public class Display extends GenericDatum {
}
