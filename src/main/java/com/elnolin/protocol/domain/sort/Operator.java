/*
 * Sort that wraps one protocol item and moves it as a Hessian 2 object graph. write serialises the
 * item with Hessian's default serializer factory and flushes the output. read deserialises through
 * a shared factory whose class whitelist admits the com.elnolin, java.util, java.math and
 * java.time packages, then casts the result to IProtocolItem.
 */
package com.elnolin.protocol.domain.sort;

import com.caucho.hessian.io.ClassFactory;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.SerializerFactory;
import com.elnolin.protocol.core.domain.IProtocolItem;
import com.elnolin.protocol.core.domain.IProtocolSort;
import lombok.Lombok;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据操作: carries one protocol item (Save, SaveResult, InitializeResult, Synchronization). The
 * item travels Hessian-serialized, so its classes must be on both sides.
 */
public class Operator implements IProtocolSort {

    private static final long serialVersionUID = 1L;

    public static final Integer sortCode = 5;

    /**
     * Built once and shared by every read. An item or field type added later needs a package that
     * matches one of the allow patterns.
     */
    private static final SerializerFactory READ_FACTORY = createReadFactory();

    private static SerializerFactory createReadFactory() {
        final SerializerFactory factory = new SerializerFactory();
        final ClassFactory classFactory = factory.getClassFactory();
        classFactory.setWhitelist(true);
        classFactory.allow("com.elnolin.*");
        classFactory.allow("java.util.*");
        classFactory.allow("java.math.*");
        classFactory.allow("java.time.*");
        return factory;
    }

    private IProtocolItem item;

    public Operator() {
    }

    public Operator(final IProtocolItem item) {
        this.item = item;
    }

    public IProtocolItem getItem() {
        return item;
    }

    @Override
    public void read(final InputStream in) {
        try {
            final Hessian2Input input = new Hessian2Input(in);
            input.setSerializerFactory(READ_FACTORY);
            // The cast throws ClassCastException when the stream holds an object that is not an
            // IProtocolItem. Checked exceptions from Hessian are rethrown unwrapped through
            // sneakyThrow rather than declared.
            this.item = (IProtocolItem) input.readObject();
        } catch (final Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }

    @Override
    public void write(final OutputStream out) {
        try {
            final Hessian2Output output = new Hessian2Output(out);
            output.writeObject(this.item);
            // Hessian2Output buffers internally. Without flush the bytes may never reach out.
            output.flush();
        } catch (final Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }
}
