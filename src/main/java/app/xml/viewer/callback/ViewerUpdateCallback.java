package app.xml.viewer.callback;

/**
 * Marks the viewer that LineNumberWrapTask hands its result to; ScreenXmlViewer implements it, and the task casts
 * it back to ScreenXmlViewer.
 */
public interface ViewerUpdateCallback {
}
