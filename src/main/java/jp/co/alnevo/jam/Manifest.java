/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package jp.co.alnevo.jam;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "jp.co.alnevo.jam.permission.C2D_MESSAGE";
	}
}
