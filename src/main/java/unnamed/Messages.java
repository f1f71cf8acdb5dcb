/*
 * Status texts for password, image-privacy and upload results and the profile-missing notice; they
 * are public static and not final, so any code can replace them.
 */
package unnamed;

public	final
class Messages
{
public static
	String		updated					= "Password Updated";
public static
	String		updateFailed			= "Password Not Updated";
public static
	String		otherUpdated			= "Image Privacy Setting Updated";
public static
	String		otherUpdateFailed		= "Image Privacy Setting Not Updated";
public static
	String		profileRequiredText		= "Profile Not created! Create your profile first";
public static
	String		uploadDoneMessage		= "Upload finished";

}
