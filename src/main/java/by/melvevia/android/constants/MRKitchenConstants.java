/*
 * Integer codes for the kitchen equipment kinds, numbered 1 to 7, with COUNT_EQUIPS giving how
 * many kinds there are.
 */
package by.melvevia.android.constants;

public class MRKitchenConstants
{
	public static final int COUNT_EQUIPS				= 7;
	
	public static final int SUCH						= 1;
	public static final int PECH						= 2;
	public static final int BOCHKA						= 3;
	public static final int HOLOD						= 4;	
	public static final int KASTRULA					= 5;
	public static final int PLITA						= 6;
	public static final int DUH							= 7;
}
