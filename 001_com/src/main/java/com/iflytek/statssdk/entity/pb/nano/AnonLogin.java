/*
 * Declares three protobuf nano messages: Session carries a ReportPayload.Meta and a token,
 * UserInfo carries five strings, and LoginInfo carries a ReportPayload.Header2 plus a nested
 * UserInfo. Each writeTo skips fields left at their default, an empty string or a null message.
 * computeSerializedSize applies the same skips, so the cached size matches the written bytes. Each
 * mergeFrom reads tags until tag 0 or until parseUnknownField returns false, reusing nested
 * message objects so repeated occurrences merge into one. The parse helpers create a fresh
 * instance and merge the input into it.
 */
package com.iflytek.statssdk.entity.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface AnonLogin {


  public static final class Session extends MessageNano {

    /**
     * Shared zero-length array, created on first request under the library's lazy-init lock;
     * volatile plus the second null check keep concurrent callers from creating two or seeing a
     * half-set reference.
     */
    private static volatile Session[] _emptyArray;
    public static Session[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new Session[0];
          }
        }
      }
      return _emptyArray;
    }

    public ReportPayload.Meta meta;
    public String token;

    public Session() {
      clear2();
    }

    /**
     * Restores defaults; cachedSize -1 marks the serialized size as unknown, so MessageNano
     * recomputes it.
     */
    public Session clear2() {
      meta = null;
      token = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (meta != null)
        output.writeMessage(1, meta);
      // An empty token is the default and is not written, so it reads back as empty.
      if (!token.equals(""))
        output.writeString(2, token);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (meta != null)
        size += CodedOutputByteBufferNano.computeMessageSize(1, meta);
      if (!token.equals(""))
        size +=
          CodedOutputByteBufferNano.computeStringSize(2, token);
      return size;
    }

    @Override
    public Session mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unrecognized fields are skipped; a false return ends parsing with the fields read so
            // far.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // A tag combines the field number and the wire type as number*8+type: 10 is field 1 as a
          // length-delimited value (wire type 2), and 18 is field 2.
          case 10: {
            // An existing meta is kept, so a second meta field merges into it rather than
            // replacing it.
            if (meta == null) {
              meta = new ReportPayload.Meta();
            }
            input.readMessage(meta);
            break;
          }
          case 18: {
            // A repeated token field overwrites the earlier one, so the last one wins.
            token = input.readString();
            break;
          }
        }
      }
    }

    public static Session parseFrom3(byte[] data)
        throws InvalidProtocolBufferNanoException {
      // Parses a whole byte array into a new Session; MessageNano.mergeFrom throws
      // InvalidProtocolBufferNanoException on malformed data.
      return MessageNano.mergeFrom(new Session(), data);
    }

    public static Session parseFrom2(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new Session().mergeFrom(input);
    }
  }

  public static final class UserInfo extends MessageNano {

    private static volatile UserInfo[] _emptyArray;
    public static UserInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new UserInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    public String caller;
    public String uid;
    public String sid;
    public String isnew;
    public String expire;

    public UserInfo() {
      clear();
    }

    /**
     * Every string resets to empty, the value writeTo treats as absent.
     */
    public UserInfo clear() {
      caller = "";
      uid = "";
      sid = "";
      isnew = "";
      expire = "";
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // Fields 1 through 5 are written in number order, each only when non-empty.
      if (!caller.equals(""))
        output.writeString(1, caller);
      if (!uid.equals(""))
        output.writeString(2, uid);
      if (!sid.equals(""))
        output.writeString(3, sid);
      if (!isnew.equals(""))
        output.writeString(4, isnew);
      if (!expire.equals(""))
        output.writeString(5, expire);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (!caller.equals(""))
        size +=
          CodedOutputByteBufferNano.computeStringSize(1, caller);
      if (!uid.equals(""))
        size +=
          CodedOutputByteBufferNano.computeStringSize(2, uid);
      if (!sid.equals(""))
        size +=
          CodedOutputByteBufferNano.computeStringSize(3, sid);
      if (!isnew.equals(""))
        size +=
          CodedOutputByteBufferNano.computeStringSize(4, isnew);
      if (!expire.equals(""))
        size +=
          CodedOutputByteBufferNano.computeStringSize(5, expire);
      return size;
    }

    @Override
    public UserInfo mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            caller = input.readString();
            break;
          }
          case 18: {
            uid = input.readString();
            break;
          }
          // 26 = 3*8+2, 34 = 4*8+2 and 42 = 5*8+2: fields 3 to 5, all length-delimited strings.
          case 26: {
            sid = input.readString();
            break;
          }
          case 34: {
            isnew = input.readString();
            break;
          }
          case 42: {
            expire = input.readString();
            break;
          }
        }
      }
    }

    public static UserInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new UserInfo(), data);
    }

    public static UserInfo parseFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new UserInfo().mergeFrom(input);
    }
  }

  public static final class LoginInfo extends MessageNano {

    private static volatile LoginInfo[] _emptyArray;
    public static LoginInfo[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new LoginInfo[0];
          }
        }
      }
      return _emptyArray;
    }

    /**
     * Named meta like the field in Session, but it holds a Header2, not a Meta.
     */
    public ReportPayload.Header2 meta;
    public AnonLogin.UserInfo user;

    public LoginInfo() {
      clear3();
    }

    /**
     * Both nested messages start null, which means absent on the wire.
     */
    public LoginInfo clear3() {
      meta = null;
      user = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      if (meta != null)
        output.writeMessage(1, meta);
      if (user != null)
        output.writeMessage(2, user);
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (meta != null)
        size += CodedOutputByteBufferNano.computeMessageSize(1, meta);
      // computeMessageSize counts the nested message's own size plus its tag and length prefix.
      if (user != null)
        size += CodedOutputByteBufferNano.computeMessageSize(2, user);
      return size;
    }

    @Override
    public LoginInfo mergeFrom(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            if (meta == null) {
              meta = new ReportPayload.Header2();
            }
            // readMessage reads the length prefix and confines the nested parse to that many bytes
            // before returning to this loop.
            input.readMessage(meta);
            break;
          }
          case 18: {
            // The nested UserInfo is created on the first field 2, and any later field 2 merges
            // into it.
            if (user == null) {
              user = new AnonLogin.UserInfo();
            }
            input.readMessage(user);
            break;
          }
        }
      }
    }

    public static LoginInfo parseFrom5(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new LoginInfo(), data);
    }

    public static LoginInfo parseFrom4(
            CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new LoginInfo().mergeFrom(input);
    }
  }
}
