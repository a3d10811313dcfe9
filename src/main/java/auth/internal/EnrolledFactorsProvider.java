/*
 * Wraps a non-null user and merges the user's enrolled phone and TOTP factors into one list, with
 * phone factors first.
 */
package auth.internal;

import auth.EnrolledFactor;
import auth.PhoneAuthCredential2;
import auth.TokenCredential;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider that provides access to the user's enrolled multi-factors.
 *
 */
public final class EnrolledFactorsProvider
{

    public final AuthUser user;

    public EnrolledFactorsProvider(AuthUser firebaseUser) {
        Preconditions.checkNotNull(firebaseUser);
        this.user = firebaseUser;
    }

    public final List<EnrolledFactor> getEnrolledFactors() {
        EnrolledFactorList factors = user.multiFactors;
        ArrayList<EnrolledFactor> arrayList = new ArrayList<>();
        // A user without a factor list gets an empty list, never null; each call builds a new
        // list, so changing it does not touch the user.
        if (factors != null) {
            for (PhoneAuthCredential2 mfaInfo : factors.phoneFactors) {
                arrayList.add(mfaInfo);
            }
            for (TokenCredential totpMultiFactorInfo: factors.totpFactors) {
                arrayList.add(totpMultiFactorInfo);
            }
        }
        return arrayList;
    }


}
