/*
 * Runs the system hostid command, returns the first line it prints and waits for the process to
 * exit.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HostIdReader {

    /**
     * Returns null if the command prints nothing, and the empty string if starting or reading the
     * process throws IOException. A non-zero exit or an interruption is only printed.
     */
    static String readHostId() {
        String s = "";
        try {
            Process process = Runtime.getRuntime().exec("hostid");

            InputStream input = process.getInputStream();
            InputStreamReader ireader = new InputStreamReader(input);
            BufferedReader reader = new BufferedReader(ireader);
            s = reader.readLine();
                // Now wait for the program to finish and check the result.
                try {
                    int exitVal = process.waitFor();
                    if (exitVal != 0) System.err.println("exit value = " + process.exitValue());
                } catch (InterruptedException e) {
                    System.err.println(e);
                }
            } catch (IOException e) {
                System.out.println("Exception Catched");
        }
        return s;
    }
}
