// Stand-in for the IronSource SDK's interstitial listener. a(): ready; a(b_2): load failed;
// b(): opened; c(): closed; d(): show succeeded; a_(b_2): show failed; e(): clicked.
package bh;

import com.ironsource.mediationsdk.logger.b_2;

public interface h_2 {

    void a();

    void a(b_2 error);

    void b();

    void c();

    void d();

    void a_(b_2 error);

    void e();
}
