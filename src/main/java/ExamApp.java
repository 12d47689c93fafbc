/*
 * Starts the application: shows a splash window, loads the exam database and the questions of the
 * exam at selectedIndex, then loads the product list. The product at firstIndex decides what opens
 * next: zero licenses brings up the license dialog, otherwise the main exam window opens with an
 * email taken from that product. The chosen exam and product indexes and the email are handed to
 * ExamFrame through static setters before the frame is built, and auto-login state lives in a
 * static flag that checkAutoLogin sets.
 */
import java.awt.Dimension;
import java.awt.Toolkit;

public class ExamApp
{
	/**
	 * Gates all console tracing in the classes shown here.
	 */
	static boolean debug = false;

	public static int majorVersion = 1;
	public static int minorVersion = 0;
	public static int patchVersion = 0;
	public static String versionSuffix = "";
	/**
	 * Packs the version into one number: 1.0.0 gives 1*1000 + 0*100 + 0 = 1000.
	 */
	public static int versionNumber = majorVersion*1000 + minorVersion*100 +
																	patchVersion;
	/**
	 * Computed once at class load, so later changes to the parts above do not update this string
	 * or versionNumber.
	 */
	public static String versionString = ""+ majorVersion+"."+minorVersion+
																	"."+ patchVersion + versionSuffix;
	public static String fullTitle = "JESAS "+versionString;
	public static String jarFileName = "jesas.jar";
	static int windowWidth = 750;
	static int windowHeight = 535;
/**
 * Read once per instance and used to centre both the main window and the license dialog.
 */
Toolkit toolkit = Toolkit.getDefaultToolkit();
Dimension screenSize = toolkit.getScreenSize();
	ProductList products;
	Settings currentProduct;
	ExamDatabase2 model;
	QuestionSelector examData;
	String email;
	static int selectedIndex = 0;
	static int firstIndex = 0;
	static boolean autoLoginEnabled = false;

	public ExamApp()
	{
		if (debug)
		{
			System.out.println("JESAS version "+ExamApp.versionString+" (Java "+
								"version "+System.getProperty("java.version")+")");
			System.out.println("--");
			System.out.println("virtual machine: "+
																System.getProperty("java.vm.name")+" "+
																System.getProperty("java.vm.version")+
																" ("+System.getProperty("java.vm.vendor")+")");
			System.out.println("running on: "+System.getProperty("os.name")+" "+
																System.getProperty("os.version")+" ("+
																System.getProperty("os.arch")+")");
		}

 		SplashWindow splash = new SplashWindow();
 		splash.showSplash("Loading JESAS...");

		model = new ExamDatabase2();
 		ExamDefinition examDefinition = model.getExam(selectedIndex);
 		examData = new QuestionSelector(examDefinition);
 		products = new ProductList();
		int productCount = products.productCount();
		if (debug) System.out.println("Number of Products = "+productCount);
		// This loop only prints product names; currentProduct is reset to the product at
		// firstIndex right after it.
		for(int i =0; i < productCount; i++)
		{
			currentProduct = products.getProduct(i);
			if (debug) System.out.println(" Product ID= "+currentProduct.getName());
		}
 		currentProduct = products.getProduct(firstIndex);

		if (countLicenses()==0)
		{
			if (debug) System.out.println("in License");
			showLicenseDialog();
		}
		else
		{
			// Both branches open the same window; they differ only in the email passed on:
			// getValue when auto login is on, getDescription otherwise.
			if (checkAutoLogin())
			{
				setAutoLoginEnabled(true);
				email = currentProduct.getValue();

 				if (debug) System.out.println("email id= "+email);
 				launchWindow();
			}
			else
			{
				setAutoLoginEnabled(false);
 		  	email = currentProduct.getDescription();
 		  	if (debug) System.out.println("email id= "+email);
				launchWindow();
			}
		}

  		splash.hideSplash();
	}

	public void launchWindow()
	{
		// Set on the ExamFrame class before the frame is constructed, rather than passed to its
		// constructor.
		ExamFrame.setEmail(email);
		ExamFrame.setProductIndex(firstIndex);
		ExamFrame.setExamId(selectedIndex);
		ExamFrame window = new ExamFrame(products, model, examData);
		window.setTitle("Jmerge Exam Simulator");
		// Centres the window: on a 1920x1080 screen x = 960 - 375 = 585 and y = 540 - 267 = 273,
		// since 535/2 truncates to 267.
		window.setBounds(screenSize.width/2 - windowWidth/2,
		screenSize.height/2 - windowHeight/2, windowWidth,
		windowHeight);
		window.setVisible(true);
	}

	/**
	 * Reads and records the first product's auto-login flag, off while the administrator disables
	 * auto login. The user value is only printed.
	 */
	public boolean checkAutoLogin()
	{
		boolean autoLoginFlag = currentProduct.getEnabled() && new AdminStore().getAdmin(0).isStarted();
		String autoLoginUser = currentProduct.getValue();
 		if (debug) System.out.println("autoLoginFlag= "+autoLoginFlag);
 		if (debug) System.out.println("autoLoginUser= "+autoLoginUser);
 		setAutoLoginEnabled(autoLoginFlag);
 		return autoLoginFlag;
	}

	public int countLicenses()
	{
		int i = 0;
		// Returns the product's own count unchanged.
		int Licenses = currentProduct.getCount();
		
 		if (debug) System.out.println("No. of licenses= "+Licenses);
 		return Licenses;
	}

	public void showLicenseDialog()
	{
		int dialogWidth = 600;
		int dialogHeight = 400;
		LicenseDialog lDialog = new LicenseDialog(products, model, examData);
		lDialog.setBounds(screenSize.width/2 - dialogWidth/2,
		screenSize.height/2 - dialogHeight/2,dialogWidth,
		dialogHeight);
		lDialog.setVisible(true);
	}
	

	/**
	 * Static, so the flag is shared across the application rather than held per instance.
	 */
	public static boolean isAutoLoginEnabled() {
		return autoLoginEnabled;
	}

	public static void setAutoLoginEnabled(boolean e) {
		ExamApp.autoLoginEnabled = e;
	}
}
