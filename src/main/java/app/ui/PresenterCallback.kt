package app.ui

/**
 * Marks a view (activity, fragment or listener) that a presenter may call back.
 */
interface PresenterCallback
