// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: reads and writes a compound tag in the host's own
// binary form (gzip-compressed for files), and reads a file the game wrote.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    /** Host: writes the tag to the file (parent folders are created). */
    public static void writeCompressed(CompoundTag tag, Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
                write(tag, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Host: reads a tag written by writeCompressed; null when there is no such file. */
    public static CompoundTag readCompressed(Path file) { return read(file, false); }

    /** Host: reads a file as the game stores one (a named root compound, the game's strings); null when there is none. */
    public static CompoundTag readGameFile(Path file) { return read(file, true); }

    private static CompoundTag read(Path file, boolean game) {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (!game) return read(in);
            byte root = in.readByte();
            in.readUTF();
            return (CompoundTag) Tag.read(root, in, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        tag.write(out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        return (CompoundTag) Tag.read(Tag.TAG_COMPOUND, in, false);
    }
}
