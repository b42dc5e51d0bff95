package jp.co.velralio.advop.legacy.receiver;

/**
 * The stop key pressed on the banner: sent as the stop key, as StopKeyReceiver does.
 */
public class PressedStopKeyReceiver extends StopKeyReceiver {

}
