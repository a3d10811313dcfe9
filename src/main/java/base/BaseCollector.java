package base;

/**
 * Common base of the SDK's collectors.
 */
public abstract class BaseCollector {
}
