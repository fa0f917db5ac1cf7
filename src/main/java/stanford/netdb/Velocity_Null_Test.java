package stanford.netdb;

/**
 * Template helper; templates reach it as $null.
 */
public class Velocity_Null_Test {
}
