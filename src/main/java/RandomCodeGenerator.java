import java.util.Random;

public class RandomCodeGenerator {
	private static final char[] ALPHABET  = {'A','B','C','D','E','F','G','H',
		'I','J','K','L','M','N','O','P','Q','R','S',
		'T','U','V','W','X','Y','Z','0','1','2','3','4','5','6','7','8','9'};

	/**
	 * Static, so it keeps the level of the most recent call for every caller.
	 */
	static int level = 0;
	/**
	 * Constructor
	 */
	RandomCodeGenerator() {
	}
	/**
	 * Generates random letters and numbers based on algorithm
	 * and level parameter  
	 */
	public static String generateCode(int level){


		RandomCodeGenerator.level = level;
		String ss  = "";
		int icount = 0;
		int iRepeat = 200;	
		// Length by level: 0 gives 4, 1 gives 8, 2 gives 12, and any other value keeps 8.
		int codelen = 8;	
		
		//first find the appropriate seeds
		Random r  = new Random();
		Random random = new Random(r.nextInt());//set the seed
		//generate the other seeds based on level
		if (level == 0){
			Random seed = new Random();
			random = new Random(seed.nextInt());
			codelen = 4; // 4 letters and numbers
		}
		else if (level == 1){
			Random seed = new Random();
			new Random(seed.nextInt());
			random = new Random(seed.nextInt());
			codelen = 8; // 8 letters and numbers
		}
		else if (level == 2){
			Random seed = new Random();
			new Random(seed.nextInt());
			new Random(seed.nextInt());
			random = new Random(seed.nextInt());
			codelen = 12; // 12 letters and numbers long
		}
		
		for (int i = 0; i < iRepeat; i++){
			float random1 = random.nextFloat();
			// nextFloat is in [0,1), so the index runs 0 to 35; 0.5 gives 18, the letter S. Every
			// pass adds one character, so the loop stops at codelen well before 200 passes.
			int final01 = (int)(random1 * 36.0);//36 letters and numbers
			if (final01 < 0 || final01 >= ALPHABET.length)
				continue;
			ss = ss + ALPHABET[final01] + "";

			icount += 1;
			if (icount == codelen)
				break;
		}
		// The code is also printed to standard output on every call.
		System.out.println(ss);// print the generated code
		return ss;
	}
}
