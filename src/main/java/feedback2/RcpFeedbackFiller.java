package feedback2;

import android.content.Context;
import android.support.v4.media.session.c_2;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.k_2;

import ce.AesCipher;

import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzja;
import com.google.android.gms.measurement.internal.zzmp;
import com.google.android.gms.measurement.internal.zzmy;
import com.google.android.gms.measurement.internal.zzng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.capture.SdkAppHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.rcp.holder.feedback.DeviceDetail;
import com.welvador.rcp.holder.feedback.KpiDetail;
import com.welvador.rcp.holder.feedback.NetworkDetail;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import auth.Result;
import auth.internal.Cleaner;

import hk.FeedbackSink;

import ie.LogTag;

import me.CacheEntry;

import java.util.Map;

import qj.DelayedRunner;
import qj.ValueMapper;

import rf.Cache;
import rf.CacheMetrics;

import rn.PrimeField;

import xj.Bridge;
import xj.BridgeConfig;
import xj.ContextSource;

import yj.BridgeFactory;

/**
 * One class serves several unrelated roles. The constructor used sets kind and decides what owner
 * and payload hold, and each method casts them to the type it expects. Calling a method on an
 * object built for another role throws ClassCastException.
 */
public final class RcpFeedbackFiller implements Cache, FeedbackSink,
        ValueMapper, BridgeFactory, OnSuccessListener
{

    public Object owner;
    public Object payload;

    public int kind;

    public RcpFeedbackFiller(Object enhancedObject, Object trackerMetrics , int kind) {
        this.kind = kind;
        owner = enhancedObject;
        this.payload = trackerMetrics;
    }

    /**Return the instance of {@link RcpFeedbackFiller}*/
    public static RcpFeedbackFiller getInstance(Context ctx)
    {
        // Created on the first call only; later calls return it and ignore ctx.
        if(instance==null)
        {
            instance= new RcpFeedbackFiller(ctx);
        }
        return instance;
    }

    public static RcpFeedbackFiller instance;

    /**
     * owner becomes the log tag and payload the Context. The fill methods cast owner to String,
     * and fillOther casts payload to Context, so they need an object built here.
     */
    public RcpFeedbackFiller(Context ctx)
    {
        kind = 0;
        // the simple class name serves as the log tag
        owner = RcpFeedbackFiller.class.getSimpleName();
        payload = ctx;
    }

    @Override
    public final CacheEntry put(Object key, CacheEntry entry)
    {
        ((CacheMetrics)payload).c(key);
        // Every put is reported to payload's c before it is delegated to owner.
        return ((Cache)owner).put(key, entry);
    }

    @Override
    public final CacheEntry get(Object key)
    {
        CacheEntry entry = ((Cache)owner).get(key);
        // A null entry counts as a miss and goes to b; a non-null one goes to a.
        if(entry != null)
        {
            ((CacheMetrics)payload).a(key);
        } else
        {
            ((CacheMetrics)payload).b(key);
        }
        return entry;
    }

    /**Sets the Wi-Fi parameters on the feedback*/
    public final void fillWifi(Context context, WifiParams wifiParams, RcpFeedback fedbackParams)
    {
        // Each fill method catches and logs any exception. Fields set before the failure stay set
        // and the rest are skipped; a null argument that is not checked ends up here as well.
        try
        {
            fedbackParams.d().f(wifiParams.d());
            fedbackParams.d().a(wifiParams.a());
            fedbackParams.d().k(wifiParams.f());
            fedbackParams.d().n(wifiParams.g());
            if (wifiParams.c() != null)
            {
                fedbackParams.d().a(wifiParams.c());

            }
            if (wifiParams.e() != null)
            {
                // Keeps only the digits before the first dot, e.g. a value printing as 36.7
                // becomes 36.
                fedbackParams.d().o(Integer.parseInt(String.valueOf(wifiParams.e()).split("\\.")[0]));

            }
            fedbackParams.d().j(String.valueOf(SdkAppHelper.getInstance(context).D()));
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setWifiParameters : "), (String) owner);
        }
    }

    /**Sets the battery parameters on the feedback*/
    public final void fillBattery(BatteryParams batteryParams, RcpFeedback fedbackParams)
    {
        try
        {
            if(batteryParams != null)
            {
                if (batteryParams.a() !=null)
                {
                    fedbackParams.a().d(String.valueOf(batteryParams.a()));
                }
                fedbackParams.a().f(String.valueOf(batteryParams.e()));
                fedbackParams.a().q(batteryParams.b());
                fedbackParams.a().s(batteryParams.c());
            }
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setBatteryParameters : "), (String) owner);
        }
    }

    /**Builds the DeviceDetail and sets it on the feedback*/
    public final void fillDevice(DeviceParams deviceParams,boolean isMockLocation,RcpFeedback feedbackParams)
    {
        try
        {
            // fillDevice replaces the feedback's DeviceDetail with a new one. It must run before
            // fillBattery, fillLocation and fillOther, which write into fedbackParams.a(); running
            // it after them discards their values.
            DeviceDetail deviceDetail = new DeviceDetail();
            deviceDetail.a(deviceParams.a());
            deviceDetail.c(deviceParams.c());
            deviceDetail.e(deviceParams.d());
            deviceDetail.h(deviceParams.g());
            deviceDetail.g(deviceParams.j());
            deviceDetail.j(deviceParams.k());
            deviceDetail.o(deviceParams.l());
            deviceDetail.i(deviceParams.m());
            if(deviceParams.n() != null)
            {
                deviceDetail.c(deviceParams.n());
            }
            deviceDetail.a(deviceParams.C());
            deviceDetail.b(deviceParams.p());
            deviceDetail.k(deviceParams.r());
            deviceDetail.l(deviceParams.u());
            // This value goes straight onto the feedback, so it stays set even if a later step
            // throws and the detail is never attached.
            feedbackParams.e(deviceParams.v());
            deviceDetail.r(deviceParams.A());
            deviceDetail.b(deviceParams.A());
            deviceDetail.p(deviceParams.z());
            deviceDetail.d(isMockLocation);
            deviceDetail.m("Android");
            feedbackParams.a(deviceDetail);
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setDeviceParameters : "), (String) owner);
        }
    }

    /**Sets the neighbour info, as JSON, on the feedback*/
    public final void fillNeighbours(NeighbourInfoParams neighbours, RcpFeedback fedbackParams)
    {
        try
        {
            // A null neighbours argument throws here and is only logged.
            fedbackParams.d().c(new Gson().toJson(neighbours.a()));
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setNeighbourInfoParameters : "), (String) owner);
        }
    }

    /**Builds the NetworkDetail and sets it on the feedback*/
    public final void fillNetwork(SdkNetworkParamHolder networkParams, RcpFeedback fedbackParams)
    {
        try
        {
            if(networkParams != null)
            {
                NetworkDetail networkDetail = new NetworkDetail();
                if (networkParams.a() != null)
                {
                    fedbackParams.a(networkParams.a());
                }
                if (networkParams.c() != null)
                {
                    fedbackParams.a(networkParams.c());
                }
                if (networkParams.e() != null)
                {
                    networkDetail.b(networkParams.e());
                }
                networkDetail.c(networkParams.d());
                if (networkParams.l() != null)
                {
                    networkDetail.e(networkParams.l());
                }
                else
                {
                    networkDetail.e(networkParams.m());
                }
                if (networkParams.w() != null)
                {
                    networkDetail.f(networkParams.w());
                }
                if (networkParams.x() != null)
                {
                    networkDetail.g(networkParams.x());
                }
                networkDetail.e(networkParams.z());
                networkDetail.d(networkParams.y());
                networkDetail.h(networkParams.Q());
                networkDetail.i(networkParams.Q());
                if (networkParams.T() != null)
                {
                    networkDetail.m(networkParams.T());
                }
                if (networkParams.Z() != null)
                {
                    networkDetail.p(networkParams.Z());
                }
                if (networkParams.j() != null)
                {
                    networkDetail.d(networkParams.j());
                }
                if (networkParams.t() != null)
                {
                    networkDetail.b(networkParams.t());
                }
                else if (networkParams.u() != null)
                {
                    networkDetail.b(networkParams.u());
                }
                networkDetail.k(networkParams.M());
                networkDetail.a(networkParams.I());
                networkDetail.l(networkParams.O());
                networkDetail.j(networkParams.K());
                networkDetail.b(networkParams.G());
                networkDetail.i(networkParams.A());
                networkDetail.h(networkParams.E());
                networkDetail.g(networkParams.C());
                fedbackParams.a(networkDetail);
            }
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setNetworkParameters : "), (String) owner);
        }
    }

    /**Builds the KpiDetail from the signal parameters and sets it on the feedback*/
    public final void fillSignal(SdkSignalParameters sdkSignalParams,RcpFeedback fedbackParams) {
        try {
            if(sdkSignalParams != null) {
                KpiDetail signalDetail = new KpiDetail();
                if (sdkSignalParams.n() != null) {
                    signalDetail.g(sdkSignalParams.n());
                }
                if (sdkSignalParams.o() != null) {
                    signalDetail.h(sdkSignalParams.o());
                }
                if (sdkSignalParams.p() != null) {
                    signalDetail.i(sdkSignalParams.p());
                }
                if (sdkSignalParams.s() != null) {
                    signalDetail.a(sdkSignalParams.s());
                }
                if (sdkSignalParams.q() != null) {
                    signalDetail.j(sdkSignalParams.q());
                }
                if (sdkSignalParams.r() != null) {
                    signalDetail.k(sdkSignalParams.r());
                }
                if (sdkSignalParams.m() != null) {
                    signalDetail.f(sdkSignalParams.m());
                }
                if (sdkSignalParams.c() != null) {
                    signalDetail.a(sdkSignalParams.c());
                }
                signalDetail.b(sdkSignalParams.e());
                signalDetail.c(sdkSignalParams.g());
                signalDetail.d(sdkSignalParams.i());
                signalDetail.e(sdkSignalParams.k());
                fedbackParams.a(signalDetail);
            }
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setSignalParameters : "), (String) owner);
        }
    }

    public final void fillLocation(LocationParams locationParams,RcpFeedback fedbackParams)
    {
        try
        {
            if(locationParams != null)
            {
                if (locationParams.a() !=null) {
                    fedbackParams.a().a(locationParams.a());
                }
                fedbackParams.a(locationParams.c());
                fedbackParams.b(locationParams.e());
                if (locationParams.b() !=null) {
                    fedbackParams.a().a(locationParams.b());
                }
            }
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setLocationParameters : "), (String) owner);
        }
    }

    public final void fillThroughput(ThroughputParams throughputParams, RcpFeedback fedbackParams)
    {
        try
        {
            if(throughputParams.a() != null) {
                fedbackParams.d().a(throughputParams.a().a());
            }
            if(throughputParams.b() != null) {
                fedbackParams.d().b(throughputParams.b().a());
            }
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setThroughputParameters : "), (String) owner);
        }
    }

    public final void fillOther(RcpFeedback fedbackParams)
    {
        try
        {
            String fingerPrint = DeviceInfoDBHelper.getInstance((Context) payload).c();
            // Only a non-empty fingerprint is encrypted; null or empty is stored as is.
            fedbackParams.c(!TextUtils.isEmpty(fingerPrint)?AesCipher.a(fingerPrint,"AES/CBC/PKCS5Padding"):fingerPrint);
            // If no DeviceDetail is set yet, the version call throws and is only logged, so the
            // version is not recorded.
            DeviceDetail deviceDetail = fedbackParams.a();
            SdkAppHelper.getInstance((Context) payload);
            deviceDetail.n("3.0.0");
        }
        catch(Exception ex)
        {
            k_2.s(ex, c_2.o("Exception in setOtherFields : "), (String) owner);
        }
    }

    public final RcpFeedbackFiller add2(RcpFeedbackFiller modulusPoly) {
        if (!((PrimeField)owner).equals(((PrimeField)(modulusPoly.owner)))) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero()) {
            return modulusPoly;
        }
        if (modulusPoly.isZero()) {
            return this;
        }

        int[] smallerCoefficients = (int[])payload;
        int[] largerCoefficients = (int[])(modulusPoly.payload);
        // The shorter array is aligned to the low-order end of the longer one. Example: {1, 2, 3}
        // + {4, 5} gives {1, 6, 8}.
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length-smallerCoefficients.length;
        // Copy high-order terms only found in higher-degree polynomial's coefficients
        System.arraycopy(largerCoefficients,0,sumDiff,0,lengthDiff);

        for (int i = lengthDiff; i<largerCoefficients.length; i++) {
            // When both coefficients lie in 0..928, the sum is below 1858 and one % 929 reduces
            // it, e.g. 900 + 100 = 1000 becomes 71. Leading terms that cancel to zero are trimmed
            // by the constructor.
            int ac = smallerCoefficients[i - lengthDiff] + largerCoefficients[i];
            sumDiff[i] = ac % 929;
        }
        return new RcpFeedbackFiller((PrimeField) owner, sumDiff);

    }

    public RcpFeedbackFiller(PrimeField field, int[] coefficients)
    {
        kind = 7;
        // An empty array throws. Coefficients are stored highest degree first, and leading zeros
        // are trimmed so payload[0] is non-zero except for the constant zero, which becomes {0}.
        // Example: {0, 0, 3, 5} becomes {3, 5}, meaning 3x + 5.
        if(coefficients.length == 0)
        {
            throw new IllegalArgumentException();
        }
        this.owner = field;
        int coefficientsLength = coefficients.length;
        if(coefficientsLength > 1 && coefficients[0] == 0)
        {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while(firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0)
            {
                firstNonZero++;
            }
            if(firstNonZero == coefficientsLength)
            {
                this.payload = new int[] {
                    0
                };
            } else
            {
                int[] trimmed = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
                this.payload = trimmed;
            }
        } else
        {
            this.payload = coefficients;
        }
    }

    public final int evaluate(int a)
    {
        // Values 0 and 1 take shortcuts: 0 returns the constant term, 1 the sum of all
        // coefficients modulo 929. Other values walk from the highest-degree coefficient down,
        // folding the running result with a through the field's c and adding the next coefficient.
        if(a == 0)
        {
            return coefficient(0);
        }
        int size = ((int[])payload).length;
        if(a == 1)
        {
            int result = 0;
            for(int coefficient : (int[])payload)
            {
                result = (result + coefficient) % 929;
            }

            return result;
        }
        int result = ((int[])payload)[0];
        for(int i = 1; i < size; i++)
        {
            int ab = ((PrimeField)owner).c(a, result);
            result = (((int[])payload)[i] + ab) % 929;
        }

        return result;
    }

    public final RcpFeedbackFiller multiply(RcpFeedbackFiller modulusPoly)
    {
        if(!((PrimeField)owner).equals((PrimeField)(modulusPoly.owner)))
        {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if(isZero() || modulusPoly.isZero())
        {
            return ((PrimeField)owner).c;
        }
        int aCoefficients[] = (int[])payload;
        int aLength = aCoefficients.length;
        int bCoefficients[] = (int[])modulusPoly.payload;
        int bLength = bCoefficients.length;
        // A product of degrees m and n has degree m + n, hence aLength + bLength - 1 slots.
        int product[] = new int[(aLength + bLength) - 1];
        for(int i = 0; i < aLength; i++)
        {
            int aCoeff = aCoefficients[i];
            for(int j = 0; j < bLength; j++)
            {
                int ab = i + j;
                PrimeField field = (PrimeField)owner;
                int ac = field.c(aCoeff, bCoefficients[j]);
                int pr = (product[ab] + ac) ;
                product[ab] = pr % 929;
            }

        }

        return new RcpFeedbackFiller((PrimeField)owner, product);
    }

    public final RcpFeedbackFiller negate()
    {
        int size = ((int[])payload).length;
        int negativeCoefficients[] = new int[size];
        for(int i = 0; i < size; i++)
        {
            int elem = ((int[])payload)[i];
            // Subtracting from 929 and reducing again maps 0 to 0 instead of 929; 5 becomes 924.
            int sub = 929 - elem;
            negativeCoefficients[i] = sub % 929;
        }

        return new RcpFeedbackFiller((PrimeField)owner, negativeCoefficients);
    }

    public final RcpFeedbackFiller mulScalar(int scalar)
    {
        if(scalar == 0)
        {
            return ((PrimeField)owner).c;
        }
        if(scalar == 1)
        {
            // Returns the same instance, not a copy, so its array stays shared with the caller.
            return this;
        }
        int size = ((int[])payload).length;
        int product[] = new int[size];
        for(int i = 0; i < size; i++)
        {
            PrimeField field = (PrimeField)owner;
            int elem = ((int[])payload)[i];
            product[i] = field.c(elem, scalar);
        }

        return new RcpFeedbackFiller((PrimeField)owner, product);
    }

    public final RcpFeedbackFiller subtract(RcpFeedbackFiller modulusPoly)
    {
        if(!((PrimeField)owner).equals((PrimeField)(modulusPoly.owner)))
        {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if(modulusPoly.isZero())
        {
            return this;
        } else
        {
            // a - b is computed as a + (-b).
            return add2(modulusPoly.negate());
        }
    }

    public final int coefficient(int degree)
    {
        // Degree counts from the end of the array: for {3, 5}, coefficient(0) is 5 and
        // coefficient(1) is 3. A degree above degree() or below 0 throws
        // ArrayIndexOutOfBoundsException.
        return ((int[])payload)[(((int[])payload).length - 1) - degree];
    }

    public final boolean isZero()
    {
        // This check holds only because the constructor trims leading zeros; an untrimmed {0, 4}
        // would also read as zero.
        return  ((int[])payload)[0] == 0;
    }

    public final int degree()
    {
        return  (((int[])payload).length - 1);
    }

    @Override
    public final String toString()
    {
        switch(kind)
        {
            default:
                return super.toString();

            // Only kind 7 prints as a polynomial. Zero terms are skipped and a coefficient of 1 is
            // omitted except in the constant term, e.g. {1, 0, 928} prints "x^2 + 928". The zero
            // polynomial prints an empty string.
            case 7:
                StringBuilder result = new StringBuilder(8 * degree());
                int degree = degree();

                for(; degree >= 0; degree--)
                {
                    int coefficient = coefficient(degree);
                    if(coefficient == 0)
                    {
                        continue;
                    }
                    if(coefficient < 0)
                    {
                        result.append(" - ");
                        coefficient = -coefficient;
                    } else
                    if(result.length() > 0)
                    {
                        result.append(" + ");
                    }
                    if(degree == 0 || coefficient != 1)
                    {
                        result.append(coefficient);
                    }
                    if(degree == 0)
                    {
                        continue;
                    }
                    if(degree == 1)
                    {
                        result.append('x');
                        continue;
                    }
                    result.append("x^");
                    result.append(degree);
                }

                return result.toString();
        }
    }

    public RcpFeedbackFiller(Object payload, Object owner, int kind, k_2 marker)
    {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final boolean accepts(LogTag logTag)
    {
        return ((Cache)owner).accepts(logTag);
    }

    @Override
    public final int getLevel(LogTag logTag)
    {
        return ((Cache)owner).getLevel(logTag);
    }

    @Override
    public final void log(String message, int level, Throwable throwable, byte abyte0[], Map map)
    {
        ((zzng)payload).x(true, level, throwable, abyte0);
    }

    public RcpFeedbackFiller(zzmp zzmp)
    {
        kind = 3;
        payload = zzmp;
    }

    public RcpFeedbackFiller(TaskCompletionSource source, Context context)
    {
        // Kind 6 takes the default branch of onSuccess: the task receives the Result, and
        // Cleaner.b runs with this context.
        kind = 6;
        owner = source;
        payload = context;
    }

    public RcpFeedbackFiller()
    {
        this(null, null, 8);
    }

    @Override
    public final void onFailure(Throwable t)
    {
        ((zzja)payload).zzt();
        ((zzja)payload).g = false;
        // When the flag is off, the failed trigger is not queued again. Only the flag-on path
        // re-adds owner to l() before backing off.
        if(!((zzja)payload).zze().zza(zzbh.zzcl_2))
        {
            ((zzja)payload).n();
            ((zzja)payload).zzj().zzg().zza("registerTriggerAsync failed with throwable", t);
            return;
        }
        ((zzja)payload).l().add((zzmy)owner);
        // The delay doubles after each scheduled retry, so retries wait 1, 2, 4, 8, 16, 32 and 64
        // seconds. The next failure sees 128, resets the delay to 1 and schedules nothing.
        if(((zzja)payload).h > 64)
        {
            ((zzja)payload).h = 1;
            ((zzja)payload).zzj().zzu().zza("registerTriggerAsync failed. May try later. App ID, throwable", zzgb.zza(((zzja)payload).zzg().a()), zzgb.zza(t.toString()));
            return;
        } else
        {
            ((zzja)payload).zzj().zzu().zza("registerTriggerAsync failed. App ID, delay in seconds, throwable", zzgb.zza(((zzja)payload).zzg().a()), zzgb.zza(String.valueOf(((zzja)payload).h)), zzgb.zza(t.toString()));
            // retry after the current delay, then double it for the next failure
            int delaySeconds = ((zzja)payload).h;
            // The runner is built once and reused for every later retry. Its b receives the delay
            // in seconds times 1000.
            if(((zzja)payload).i == null)
            {
                ((zzja)payload).i = new DelayedRunner((zzja)payload, ((zzja)payload).zzu, 0);
            }
            ((zzja)payload).i.b(delaySeconds * 1000);
            ((zzja)payload).h <<= 1;
            return;
        }
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // Only kind 2 falls through to the trigger handling below. Every other kind takes the
        // default branch, which completes the task with the Result and calls Cleaner.b.
        switch(kind)
        {
            default:
                Result result = (Result)obj;
                ((TaskCompletionSource)owner).setResult(result);
                Cleaner.b((Context)payload);
                return;

            case 2:
                ((zzja)payload).zzt();
                break;
        }
        // Records owner's zzb under key zzc and writes the array back. It also resets the delay to
        // 1, so a later failure backs off from one second again.
        if(((zzja)payload).zze().zza(zzbh.zzcl_2))
        {
            SparseArray<Long> sparsearray = ((zzja)payload).zzk().f();
            sparsearray.put(((zzmy)owner).zzc, ((zzmy)owner).zzb);
            ((zzja)payload).zzk().b(sparsearray);
            ((zzja)payload).g = false;
            ((zzja)payload).h = 1;
            ((zzja)payload).zzj().zzc().zza("Successfully registered trigger URI", ((zzmy)owner).zza);
            ((zzja)payload).n();
            return;
        } else
        {
            ((zzja)payload).g = false;
            ((zzja)payload).n();
            ((zzja)payload).zzj().zzc().zza("registerTriggerAsync ran. uri", ((zzmy)owner).zza);
            return;
        }
    }

    @Override
    public final Object zza()
    {
        // Each call builds a new Bridge from owner's context and the config supplied by payload's
        // zza.
        Context context = ((ContextSource)owner).a();
        BridgeConfig config = (BridgeConfig)((BridgeFactory)payload).zza();
        return new Bridge(context, config);

    }



}
