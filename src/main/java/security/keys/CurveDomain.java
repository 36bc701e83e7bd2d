/*
 * Describes a curve by type, name and OID strings, plus a GOST 3410 parameter set.
 */
package security.keys;

import org.spongycastle.jce.spec.GOST3410PublicKeyParameterSetSpec;

 public interface CurveDomain
 {
     String getCurveType();
     
     String getCurveName();
     
     String getCurveOid();
     
     GOST3410PublicKeyParameterSetSpec getCurveParameters();
 }
