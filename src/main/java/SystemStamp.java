class SystemStamp {

  // implemented in the native SysKey library
  public native String getSystemKey();

    static {
       // Runs once when the class is loaded. If the SysKey library cannot be found on the library
       // path, this throws UnsatisfiedLinkError, and the class cannot be used.
       System.loadLibrary("SysKey");
     }

  }
