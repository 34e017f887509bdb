package basic.common.base;

/**
 * Marker for the presenters of the contract interfaces.
 */
public interface BasePresenter {
}
