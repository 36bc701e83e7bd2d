package security.keys;

/**
 * Unlike DHKeyWithParams, this extends no JCA key type; its parameters come as CurveDomain.
 */
public interface ECKeyWithParams
{
    /**
     * return the domain parameters.
     *
     * @return the domain parameters.
     */
    CurveDomain getParameters();
}
