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
		String code  = "";
		int count = 0;
		int maxTries = 200;	
		// Length by level: 0 gives 4, 1 gives 8, 2 gives 12, and any other value keeps 8.
		int codeLength = 8;	
		
		//first find the appropriate seeds
		Random r  = new Random();
		Random random = new Random(r.nextInt());//set the seed
		//generate the other seeds based on level
		if (level == 0){
			Random seed = new Random();
			random = new Random(seed.nextInt());
			codeLength = 4; // 4 letters and numbers
		}
		else if (level == 1){
			Random seed = new Random();
			new Random(seed.nextInt());
			random = new Random(seed.nextInt());
			codeLength = 8; // 8 letters and numbers
		}
		else if (level == 2){
			Random seed = new Random();
			new Random(seed.nextInt());
			new Random(seed.nextInt());
			random = new Random(seed.nextInt());
			codeLength = 12; // 12 letters and numbers long
		}
		
		for (int i = 0; i < maxTries; i++){
			float fraction = random.nextFloat();
			// nextFloat is in [0,1), so the index runs 0 to 35; 0.5 gives 18, the letter S. Every
			// pass adds one character, so the loop stops at codeLength well before 200 passes.
			int index = (int)(fraction * ALPHABET.length);
			if (index < 0 || index >= ALPHABET.length)
				continue;
			code = code + ALPHABET[index];

			count += 1;
			if (count == codeLength)
				break;
		}
		// The code is also printed to standard output on every call.
		System.out.println(code);// print the generated code
		return code;
	}
}
