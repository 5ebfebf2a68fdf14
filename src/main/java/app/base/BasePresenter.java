package app.base;

/**
 * Common parent of the presenters (see app/student). They share no method; each contract adds
 * its own.
 */
public interface BasePresenter {

}
