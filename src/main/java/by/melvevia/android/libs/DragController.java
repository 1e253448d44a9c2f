package by.melvevia.android.libs;

/**
 * The controller a DragSource is given.
 */
public class DragController {
}
