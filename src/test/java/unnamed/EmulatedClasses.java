package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.microemu.app.classloader.ClassPreprocessor;
import org.microemu.app.classloader.InstrumentationConfig;

/**
 * Copies the built classes and data for the tests, passing each class through MicroEmulator's
 * own preprocessor, as its MIDlet class loader does when a player starts the jar. So the game's
 * resource reads (PngImage reads through String's class) find the jar's files in the tests too.
 * The build runs it before the tests: arguments are the classes folder and the folder to fill.
 */
public final class EmulatedClasses
{
    public static void main(String[] args) throws Exception
    {
        copy(new File(args[0]), new File(args[1]));
    }

    static void copy(File from, File to) throws Exception
    {
        if (from.isDirectory())
        {
            to.mkdirs();
            for (File f : from.listFiles())
                copy(f, new File(to, f.getName()));
        }
        else if (from.getName().endsWith(".class"))
        {
            try (InputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to))
            {
                out.write(ClassPreprocessor.instrument(in, new InstrumentationConfig()));
            }
        }
        else
            Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
