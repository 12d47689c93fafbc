/*
 * Keeps a list of Settings records in ./data/prodlist.pdb as one Blowfish-sealed Vector, using a
 * SecretKey that the constructor deserializes from a file in the working directory. addProduct,
 * removeProduct and resetToDemo share one cycle: build a decrypting cipher, read and unseal the
 * whole Vector, change it in memory, then seal it with a new encrypting cipher and overwrite the
 * file. These three methods ignore exceptions while loading and saving. In addProduct and
 * removeProduct, a failed read leaves the list as it was before the call.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;

public class ProductStore
{	
	//vector to hold products
	Vector products = new Vector();
	
	//serialized
	SealedObject sealedProducts;
	
	/**
	 * Loaded once by the constructor and used for both sealing and unsealing, so the file must
	 * have been written with this same key.
	 */
	SecretKey key;
	Cipher cipher;
	
	/**
	 * Reads the key as a serialized object; if the file is missing or any other error occurs, it
	 * prints a message and ends the JVM with status 0, so no instance exists without a key.
	 */
	public ProductStore() {
		try {
            ObjectInputStream inputStream = 
				new ObjectInputStream(new FileInputStream("l$c1.class"));
				
      	 	 key = (SecretKey)inputStream.readObject();
			inputStream.close(); 
			
        }
		catch (FileNotFoundException h)
		{
			System.out.println("l$c1.class File Not found.");
			System.exit(0);
		}
        catch (Exception q)
		{
			System.out.println("Error reading key.");
			System.exit(0);
		}
	}
	
	public void addProduct(Settings product)
	{
		 try
		{
			// Any failure creating or initialising the decrypting cipher is ignored, leaving the
			// cipher field as it was.
			cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);			
        }
		catch(NoSuchPaddingException p)
		{
		}
		catch (NoSuchAlgorithmException l)
		{
		
		}
		catch (InvalidKeyException l)
		{
		
		}
	
		try
		{
			ObjectInputStream inputStream = 
			new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
				
            sealedProducts = (SealedObject)inputStream.readObject();
		 	
			// SealedObject.getObject decrypts and then deserializes; if the file is missing or
			// unreadable this throws, products keeps its earlier contents, and the new product is
			// appended to that.
			products = (Vector)sealedProducts.getObject(cipher);	
		}
		catch (Exception d)
		{
		
		}
		
		System.out.println("num of products in db= " + products.size());
		
		File file = new File("./data/prodlist.pdb");
		
		try
		{
			// This local encrypting cipher shadows the field, so the field stays in decrypt mode.
			Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, key);
			
			file.createNewFile();

			// The whole Vector is sealed and rewritten, not just the new item; adding the same
			// product twice stores two entries.
			products.addElement(product);
			
			sealedProducts = new SealedObject(products, cipher);
			
			FileOutputStream out = new FileOutputStream(file);
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
		
			objectOut.writeObject(sealedProducts);
			objectOut.flush();
			
			out.close();	
			
		}
		catch(NoSuchPaddingException p)
		{
		}
		catch (NoSuchAlgorithmException l)
		{
		
		}
		catch (InvalidKeyException l)
		{
		
		}
		catch(Exception ee)
		{
		
		}
		
		System.out.println(products);
		
		System.out.println("NUMBER OF PRODUCTS..." + products.size());
	}//end method addProduct
	
	public void removeProduct(Settings product)
	{
		 try
		{
			cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);			
        }
		catch(NoSuchPaddingException p)
		{
		}
		catch (NoSuchAlgorithmException l)
		{
		
		}
		catch (InvalidKeyException l)
		{
		
		}
	
		try
		{
          ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));		
            sealedProducts = (SealedObject)inputStream.readObject();
			
			products = (Vector)sealedProducts.getObject(cipher);	
		}
		catch (Exception d)
		{
		
		}
		
		System.out.println("num of products in db= " + products.size());
		Settings prod = null;
	
		for(int i = 0; i < products.size(); i++)
		{		
		
			prod = (Settings)products.elementAt(i);
			
			// Compares names ignoring case and removes only the first match, so removing "abc"
			// when "ABC" comes first drops "ABC". With no match the list is unchanged but the file
			// is still rewritten.
			if(prod.getName().equalsIgnoreCase(product.getName()))
			{
				products.removeElement(prod);
				break;
			}
		}		
		
		System.out.println("NUMBER OF PRODUCTS..." + products.size());
		
		File file = new File("./data/prodlist.pdb");
			
		try
		{
			Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, key);
				
			SealedObject sealed = new SealedObject(products, cipher);
			
			file.createNewFile();
			
			FileOutputStream out = new FileOutputStream(file);
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
		
			objectOut.writeObject(sealed);
			objectOut.flush();
			
			out.close();	
			
		}
		catch(NoSuchPaddingException p)
		{
		}
		catch (NoSuchAlgorithmException l)
		{
		
		}
		catch (InvalidKeyException l)
		{
		
		}
		catch(Exception ee)
		{
		
		}
	}
	
	public void resetToDemo(String product)
	{
		 try
		{
			cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);			
        }
		catch(NoSuchPaddingException p)
		{
		}
		catch (NoSuchAlgorithmException l)
		{
		
		}
		catch (InvalidKeyException l)
		{
		
		}
	
		// Loads into a local variable rather than the products field, so that field is not updated
		// by this method.
		Vector data = null;
		try
		{
           ObjectInputStream inputStream = 
			new ObjectInputStream(new FileInputStream("./data/prodlist.pdb"));
				
            sealedProducts = (SealedObject)inputStream.readObject();
            
			data = (Vector)sealedProducts.getObject(cipher);	
		}
		catch (Exception d)
		{
		
		}
		
		int a = 0;
	
		while(a < data.size())
		{
			Settings prod = (Settings)data.elementAt(a);
			
			// Only the first Settings whose name matches the argument ignoring case gets the fixed
			// literal values below; all other entries are written back unchanged.
			if(product.equalsIgnoreCase(prod.getName()))
			{
				prod.setTitle("99999999");
				prod.setDescription("a@b.c");
				prod.setHost("11111111111111111111111111111111");
				
				prod.setAddress("11111111111111111111111111111111");
				prod.setCount(0);
				prod.setNote("DEMO");
				prod.setValue("a@b.c");
				
				prod.setVisible(true);
				prod.setLocked(true);
				prod.setHidden(true);		
				prod.setSelected(true);
				prod.setReadOnly(true);
				prod.setFlagged(true);	
				prod.setDeleted(true);
				
				System.out.println("ProductList found" + prod);
				break;
				
			}
			else
				a++;
			
		
		}
		
		File file = new File("./data/prodlist.pdb");
		
		// The old file is deleted before the rewrite, so if sealing or writing then fails, the
		// list is gone from disk.
		if(file.exists())
			file.delete();
			
		try
		{
			Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, key);
				
			SealedObject sealed = new SealedObject(data, cipher);
			
			file.createNewFile();
			
			FileOutputStream out = new FileOutputStream(file);
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
		
			objectOut.writeObject(sealed);
			objectOut.flush();
			
			out.close();	
			
		}
		catch(NoSuchPaddingException p)
		{
		}
		catch (NoSuchAlgorithmException l)
		{
		
		}
		catch (InvalidKeyException l)
		{
		
		}
		catch(Exception ee)
		{
		
		}
	}
	
	/**
	 * Prints only the name and description of the given product.
	 */
	public void printProductInfo(Settings product)
	{
	
	System.out.println("Product ID = " + product.getName());	
	System.out.println("Email ID = " + product.getDescription());
	
	}//end method printProductInfo
	
	
}//end class ProductStore
