package app.xml.viewer.listener;

/**
 * Marks the screen that the file lists hand a tapped path to; ScreenMain implements it, and the
 * adapters and FindXmlFilesTask cast it back to ScreenMain.
 */
public interface FileItemClickListener {
}
