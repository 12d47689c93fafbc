//------------------------------------------------------------------
/**
 * HMAC calculation over DigestEngine with a fixed key.
 */
public class HmacCalculator{
        private byte[] result;
        private byte[] innerPad;
        private byte[] outerPad;
        private DigestEngine innerDigest;

        //---------------------------------------------
        public static String hmacHex(String text){
            //placeholder key value
            byte[] hmacKeyByteArray={0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
                                     0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
            HmacCalculator hmacObject= new HmacCalculator(hmacKeyByteArray);//pass to constructor
            hmacObject.update(text.getBytes()); //update method is used to add message.
            hmacObject.finish();  //finish() computes the HMAC value.
            
            //Hash result bytes are converted to hex string.
            //sb StringBuffer is like String but it provides some additional functionality. 
            StringBuffer sb = new StringBuffer();
            sb.append(hmacObject.toString());
    
            return sb.toString(); //String is obtained from StringBuffer.
        }
        //----------------------------------------------
        /**
         * Creates a new HMAC calculator object for the specified key.
         *
         * @param key the shared secret key.
         */
        HmacCalculator(byte[] key){
            int blockLen=64; //digest block size
            int keyLen=key.length;

            //If the key length is larger then we have to use uncorrelated key
            //value which length equals to the digest block size.
            if(keyLen > blockLen){
                DigestEngine md5 = new DigestEngine();
                md5.update(key);
                key=md5.digest(); //If it's too long,the key resized
                keyLen=key.length;
            }
    
            innerPad=new byte[blockLen];
            outerPad=new byte[blockLen];

            System.arraycopy(key,0,innerPad,0,keyLen);
            System.arraycopy(key,0,outerPad,0,keyLen);
    
            for(int i=0;i<blockLen;++i){
                innerPad[i]^=0x36; //XOR operator 
                outerPad[i]^=0x5c; //XOR operator
            }

            restart();

        }//Constructor
        //---------------------------------------------
        /**
         * Initialize the engine to restart a new calculation.
         */
        public void restart(){

            innerDigest=new DigestEngine();
            innerDigest.update(innerPad); //padding is added to init the hash function.
            result=null;
        }//restart
        //---------------------------------------------
        /**
         * Updates the HMAC calculator with the specified array of bytes.
         *
         * @param input The array of bytes.
         */
        public void update(byte[] input){
            update(input,0,input.length);
        }//update(byte[] input)
        //---------------------------------------------
        /**
         * Updates the HMAC calculator.
         *
         * @param input An array of bytes to be hashed.
         * @param offset An integer representing where the contiguous set of
         *               bytes to be hashed starts within input.
         * @param len An integer representing how many of input's bytes to hash.
         */
        public void update(byte[] input, int offset, int len){

            innerDigest.updateRange(input,offset,len);
        }//update(byte[] input, int offset, int len);
        //---------------------------------------------
        /**
         * Closes the HMAC calculator and returns the resulting byte array.
         *
         * @return The result HMAC value.
         */
        public byte[] finish(){
            result=innerDigest.digest();

            DigestEngine md5 = new DigestEngine();
            md5.update(outerPad);
            md5.update(result);
            result=md5.digest(); //outer digest gives the HMAC value.
    
            return result;
        }//finish()
        //---------------------------------------------
        /**
         * Tests is the specified value is equal to the one calculated.
         *
         * @param test The HMAC value to which the result is compared.
         * @return True if the result equals test; false otherwise.
         */
        public boolean verify(byte[] test){

            if(result==null){finish();}

            int len=test.length;
            if(len!=result.length){ return false;}
            for(int i=0;i<len;++i){
                if(test[i]!=result[i]){ return false;}
            }
            return true;
        }//verify(byte[] test)
        //----------------------------------------------
        public String toString(){
            if(result==null){ finish();}

            StringBuffer buf = new StringBuffer();
            byte[] b=result;
            for(int i=0;i<16;++i){
                buf.append("0123456789ABCDEF".charAt((b[i]>>>4)&0xF));
                    buf.append("0123456789ABCDEF".charAt(b[i]&0xF));
            }
            return buf.toString();
            
        }//toString
//------------------------------------------------------------------        
}//HmacCalculator class
