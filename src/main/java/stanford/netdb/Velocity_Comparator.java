package stanford.netdb;

/**
 * Template helper; templates reach it as $cmp.
 */
public class Velocity_Comparator {
}
