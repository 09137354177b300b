// Stand-in for Minecraft 1.20.1's PacketByteBuf (class_2540) over a Netty ByteBuf: the netty calls the
// mod makes, and strings as a VarInt length and UTF-8 bytes.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    /** The readable bytes, for handing the packet to its receiver. */
    public class_2540 copy() {
        return new class_2540(buf.copy());
    }

    public class_2540 writeInt(int value) {
        buf.writeInt(value);
        return this;
    }

    public int readInt() {
        return buf.readInt();
    }

    public class_2540 writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public class_2540 method_10814(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int n = bytes.length;
        while ((n & ~0x7F) != 0) {
            buf.writeByte((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        buf.writeByte(n);
        buf.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        int n = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            n |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        byte[] bytes = new byte[n];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
