// Stand-in for butterknife.Unbinder (ButterKnife 8 runtime, served only as an AAR beside a 7.x jar that
// clashes with it): what ButterKnife.bind returns; unbind() clears the bound fields again.
package butterknife;

public interface Unbinder {
    void unbind();
}
