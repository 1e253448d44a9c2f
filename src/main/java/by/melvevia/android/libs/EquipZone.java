package by.melvevia.android.libs;

/**
 * The drop target passed to OnDropListener.
 */
public class EquipZone {
}
