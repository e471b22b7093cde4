package app.xml.viewer.callback;

/**
 * Marks the viewer that LoadFileTask hands its result to; ScreenXmlViewer implements it, and the task casts
 * it back to ScreenXmlViewer.
 */
public interface ViewerFileCallback {
}
