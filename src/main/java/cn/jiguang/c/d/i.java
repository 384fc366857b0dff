/*
 * Routes named actions for a push component through one shared instance. handleAction compares an
 * action string against entries of the static strings table and passes the Bundle to the matching
 * routine in cn.jiguang.c.b.e, cn.jiguang.c.d.a or Protocol. The entry points either start
 * PushService with an Intent or wrap the call in a j task handed to cn.jiguang.c.f.d.a().a(...).
 * The fields set by the private setup method (application context, availability flags and
 * main-process flag) are shared state, so each of the three public methods that take a Context
 * runs that setup before reading them.
 */
package cn.jiguang.c.d;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.service.Protocol;
import cn.jpush.android.service.PushService;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class i {
  private static i instance;
  
  /**
   * Table of 23 strings built by the static block. The log tags, message prefixes, action names
   * and Bundle keys below are read from it by index, so reordering entries changes behavior.
   */
  static final String[] strings;
  
  /**
   * Monitor for the lazy creation in a(). It is assigned in the static block after the table is
   * filled.
   */
  private static Object lock;
  
  Context appContext;
  
  /**
   * Set once the private b(Context) has finished its setup; after that, later calls to b return at
   * once.
   */
  private boolean initialized;
  
  /**
   * Result of cn.jiguang.f.a.p, taken at setup and returned by a(Context).
   */
  private boolean available;
  
  /**
   * True only when available is true and cn.jiguang.f.a.q also passes.
   */
  private boolean extendedAvailable;
  
  /**
   * True when the running process whose pid matches this one has the package name as its name.
   */
  boolean isMainProcess;
  
  // Decodes the XOR-obfuscated string table
  static {
    // Slots are filled in order 0 through 22. step starts at -1, so the default case fills slot 0.
    // Each later case fills the slot held in index and moves index and step forward by one, until
    // case 21 fills slot 22 and leaves the loop.
    String[] decoded = new String[23];
    int index = 0;
    String encoded = "";
    int step = -1;
    outer:
    while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int state;
      if (length <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int keyIndex = pos;
          char[] buffer = chars;
          while (true) {
            // Each character is XORed in place with one of five keys, picked by its position
            // modulo 5, so the key sequence repeats every five characters; for example, position 7
            // uses the key of case 2.
            char ch = buffer[pos];
            int key;
            switch (keyIndex % 5) {
              case 0:
                key = 71;
                break;
              case 1:
                key = 94;
                break;
              case 2:
                key = 3;
                break;
              case 3:
                key = 95;
                break;
              default:
                key = 125;
                break;
            }
            buffer[pos] = (char) (key ^ ch);
            pos = keyIndex + 1;
            if (length != 0) {
              break;
            }
            buffer = chars;
            keyIndex = pos;
            pos = length;
          }
          state = 1;
          continue;
        }
        if (length <= pos) {
          // The result is interned, so equal entries share one String instance.
          String value = new String(chars).intern();
          switch (step) {
            case 0:
              decoded[index] = value;
              index = 2;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              decoded[index] = value;
              index = 3;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              decoded[index] = value;
              index = 4;
              encoded = "";
              step = 3;
              continue outer;
            case 3:
              decoded[index] = value;
              index = 5;
              encoded = "";
              step = 4;
              continue outer;
            case 4:
              decoded[index] = value;
              index = 6;
              encoded = "";
              step = 5;
              continue outer;
            case 5:
              decoded[index] = value;
              index = 7;
              encoded = "";
              step = 6;
              continue outer;
            case 6:
              decoded[index] = value;
              index = 8;
              encoded = "";
              step = 7;
              continue outer;
            case 7:
              decoded[index] = value;
              index = 9;
              encoded = "";
              step = 8;
              continue outer;
            case 8:
              decoded[index] = value;
              index = 10;
              encoded = "";
              step = 9;
              continue outer;
            case 9:
              decoded[index] = value;
              index = 11;
              encoded = "";
              step = 10;
              continue outer;
            case 10:
              decoded[index] = value;
              index = 12;
              encoded = "";
              step = 11;
              continue outer;
            case 11:
              decoded[index] = value;
              index = 13;
              encoded = "";
              step = 12;
              continue outer;
            case 12:
              decoded[index] = value;
              index = 14;
              encoded = "";
              step = 13;
              continue outer;
            case 13:
              decoded[index] = value;
              index = 15;
              encoded = "";
              step = 14;
              continue outer;
            case 14:
              decoded[index] = value;
              index = 16;
              encoded = "";
              step = 15;
              continue outer;
            case 15:
              decoded[index] = value;
              index = 17;
              encoded = "";
              step = 16;
              continue outer;
            case 16:
              decoded[index] = value;
              index = 18;
              encoded = "";
              step = 17;
              continue outer;
            case 17:
              decoded[index] = value;
              index = 19;
              encoded = "";
              step = 18;
              continue outer;
            case 18:
              decoded[index] = value;
              index = 20;
              encoded = "";
              step = 19;
              continue outer;
            case 19:
              decoded[index] = value;
              index = 21;
              encoded = "";
              step = 20;
              continue outer;
            case 20:
              decoded[index] = value;
              index = 22;
              encoded = "";
              step = 21;
              continue outer;
            case 21:
              decoded[index] = value;
              break outer;
            default:
              decoded[index] = value;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        state = 0;
      }
    }
    strings = decoded;
    lock = new Object();
  }
  
  /**
   * Creation is serialized on lock, so concurrent first callers share one instance. The return
   * reads the field after the block has ended.
   */
  public static i a() {
    synchronized (lock) {
      if (instance == null) {
        instance = new i();
      }
    }
    return instance;
  }
  
  /**
   * Logs first, then passes appContext to cn.jiguang.c.b.e before branching. action must not be
   * null, because the first test calls action.equals. bundle is read in every branch except
   * strings[11], the zero case of strings[10] and the unmatched case.
   */
  void handleAction(String action, Bundle bundle) {
    cn.jiguang.d.d.c(strings[0], new StringBuilder(strings[6]).append(action).append(strings[1]).append(bundle).toString());
    cn.jiguang.c.b.e.a().a(this.appContext);
    if (action.equals(strings[11])) {
      // A zero in cn.jiguang.c.b.g.a makes this action call e.f(); with any nonzero value the
      // action does nothing more.
      if (cn.jiguang.c.b.g.a.get() == 0L) {
        cn.jiguang.c.b.e.a().f();
      }
    } else if (action.equals(strings[10])) {
      // While g.a is still zero, e.f() runs in place of a send. Otherwise the bytes under
      // strings[2] go through cn.jiguang.c.e.a.a.b.a with argument 1, then to Protocol.SendData
      // along with the current g.a value and the int stored under strings[4].
      if (cn.jiguang.c.b.g.a.get() == 0L) {
        cn.jiguang.c.b.e.a().f();
      } else {
        byte[] data = cn.jiguang.c.e.a.a.b.a(bundle.getByteArray(strings[2]), 1);
        int sendValue = bundle.getInt(strings[4]);
        Protocol.SendData(cn.jiguang.c.b.g.a.get(), data, sendValue);
      }
    } else if (strings[7].equals(action)) {
      cn.jiguang.c.b.e.a().b(bundle);
    } else if (strings[12].equals(action)) {
      cn.jiguang.c.b.e.a().a(bundle);
    } else if (action.equals(strings[5])) {
      // The string under strings[13] is the key for this branch and the next three, and each of
      // them hands it with the Bundle to a different routine.
      String value = bundle.getString(strings[13]);
      a.a(this.appContext, value, cn.jiguang.c.b.g.a.get(), bundle, cn.jiguang.c.b.e.a().b());
    } else if (action.equals(strings[3])) {
      String value = bundle.getString(strings[13]);
      cn.jiguang.c.b.e.a().a(value, bundle, cn.jiguang.c.a.f);
    } else if (action.equals(strings[9])) {
      String value = bundle.getString(strings[13]);
      cn.jiguang.c.b.e.a().a(value, bundle);
    } else if (action.equals(strings[15])) {
      byte[] byteArray = bundle.getByteArray(strings[2]);
      int intValue = bundle.getInt(strings[14]);
      String value = bundle.getString(strings[13]);
      cn.jiguang.c.b.e.a(byteArray, value, intValue);
    } else {
      // An unrecognized action is only logged through d.g.
      cn.jiguang.d.d.g(strings[0], new StringBuilder(strings[8]).append(action).toString());
    }
  }
  
  /**
   * The body runs at most once per instance. The flag is set only after every field is filled, so
   * a throw partway through leaves initialized false and the next call repeats the work.
   */
  private void b(Context context) {
    if (!this.initialized) {
      this.appContext = context.getApplicationContext();
      this.available = cn.jiguang.f.a.p(context);
      // A failed p check also writes 0 into cn.jiguang.c.b.b.a.
      if (!this.available)
        cn.jiguang.c.b.b.a = 0; 
      // extendedAvailable needs both checks. Whenever it is false, which includes every case where
      // available is false, f.a().a(context) runs.
      this.extendedAvailable = this.available && cn.jiguang.f.a.q(context);
      if (!this.extendedAvailable)
        f.a().a(context); 
      int pid = android.os.Process.myPid();
      List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)this.appContext.getSystemService(strings[19])).getRunningAppProcesses();
      // A null process list is treated as empty. If no process has this pid, processName is left
      // as the empty string.
      Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyIterator() : processes.iterator();
      String processName;
      while (true) {
        if (!iterator.hasNext()) {
          processName = "";
          break;
        } 
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
        if (runningAppProcessInfo.pid == pid) {
          processName = runningAppProcessInfo.processName;
          break;
        } 
      } 
      String packageName = this.appContext.getPackageName();
      // Only the process whose name equals the package name counts as main; for example, a process
      // named pkg:remote under package pkg gives false.
      this.isMainProcess = processName != null && packageName != null && packageName.equals(processName);
      this.initialized = true;
    } 
  }
  
  /**
   * Returns true once startService returns without a SecurityException. A SecurityException is
   * logged and gives false, and any other exception reaches the caller. A null Bundle just means
   * the Intent carries no extras.
   */
  static boolean c(Context context, String action, Bundle bundle) {
    boolean started = false;
    try {
      Intent intent = new Intent(context, PushService.class);
      intent.setAction(action);
      if (bundle != null)
        intent.putExtras(bundle); 
      context.startService(intent);
      started = true;
    } catch (SecurityException securityException) {
      StringBuilder stringBuilder = new StringBuilder(strings[16]);
      stringBuilder.append(securityException.getMessage());
      cn.jiguang.d.d.h(strings[0], stringBuilder.toString());
    } 
    return started;
  }
  
  /**
   * After logging and setup, this always hands the arguments to cn.jiguang.c.f.d.a().a as a j with
   * last argument 1, and never starts the service itself.
   */
  public final void a(Context context, String action, Bundle bundle) {
    String tag = strings[0];
    StringBuilder stringBuilder = new StringBuilder(strings[18]);
    stringBuilder.append(action);
    stringBuilder.append(strings[1]);
    String bundleText;
    if (bundle == null) {
      bundleText = strings[17];
    } else {
      bundleText = bundle.toString();
    } 
    stringBuilder.append(bundleText);
    String message = stringBuilder.toString();
    cn.jiguang.d.d.c(tag, message);
    b(context);
    // b only sets appContext on its first run; this fallback fills it if it is still null.
    if (this.appContext == null)
      this.appContext = context.getApplicationContext(); 
    cn.jiguang.c.f.d.a().a(new j(this, context, action, bundle, 1));
  }
  
  /**
   * Runs setup if needed and returns the p result stored then; later calls do not repeat the
   * check.
   */
  public final boolean a(Context context) {
    b(context);
    return this.available;
  }
  
  public final void b(Context context, String action, Bundle bundle) {
    String tag = strings[0];
    StringBuilder stringBuilder = new StringBuilder(strings[22]);
    stringBuilder.append(action);
    stringBuilder.append(strings[1]);
    String bundleText;
    if (bundle == null) {
      bundleText = strings[17];
    } else {
      bundleText = bundle.toString();
    } 
    stringBuilder.append(bundleText);
    String message = stringBuilder.toString();
    cn.jiguang.d.d.c(tag, message);
    // If JCoreInterface.init fails, this logs and returns before setup, so nothing is queued or
    // started.
    if (!JCoreInterface.init(context, false)) {
      cn.jiguang.d.d.g(strings[0], strings[20]);
      return;
    } 
    b(context);
    if (context == null) {
      cn.jiguang.d.d.g(strings[0], strings[21]);
      return;
    } 
    // When cn.jiguang.c.b.b.c() is false, the action is queued as a j with last argument 0 and
    // PushService is not started. Otherwise c starts the service right away, and its boolean
    // result is ignored.
    if (!cn.jiguang.c.b.b.c()) {
      cn.jiguang.c.f.d.a().a(new j(this, context, action, bundle, 0));
      return;
    } 
    c(context, action, bundle);
  }
}
