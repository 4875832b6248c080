package app.ui;

/**
 * An entry of the items array DialogBuilder holds when built with a count and items.
 */
public class DialogItem {
}
