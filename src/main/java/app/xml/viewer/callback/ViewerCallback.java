package app.xml.viewer.callback;

/**
 * Marks the viewer that LineNumberTask hands its result to; ScreenXmlViewer implements it, and the task casts
 * it back to ScreenXmlViewer.
 */
public interface ViewerCallback {
}
