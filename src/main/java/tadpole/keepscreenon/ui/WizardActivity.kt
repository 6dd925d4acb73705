/*
 * Shows one step of a three-step introduction in each activity instance, chosen by an integer
 * extra, alongside a banner and an interstitial whose unit ids and switches come from AdsHelper.
 * Moving between steps starts a new instance with the neighbouring step number and finishes the
 * current one, so only one step is on the back stack at a time. After the third step, the next
 * button hands control to the base class's interstitial flow. showNextScreen opens the main screen
 * and closes the wizard.
 */
package tadpole.keepscreenon.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.cyletec.framework.ads.AdsHelper
import com.cyletec.framework.ui.InterstitialBannerActivity

import tadpole.keepscreenon.R
import tadpole.keepscreenon.databinding.ActivityWizardBinding
import tadpole.periodtracker.Constants

class WizardActivity : InterstitialBannerActivity<ActivityWizardBinding>() {

    companion object {
        const val WIZARD_NUMBER_KEY = "wizard_number_key"

        const val FIRST_SCREEN = 1
        const val SECOND_SCREEN = 2
        const val THIRD_SCREEN = 3

        /**
         * Builds the intent for one step; for example, getCallingIntent(ctx, 2) opens the second
         * step.
         */
        fun getCallingIntent(context: Context, wizardNumber: Int): Intent {
            val intent = Intent(context, WizardActivity::class.java)
            intent.putExtra(WIZARD_NUMBER_KEY, wizardNumber)
            return intent
        }
    }

    /**
     * Stays at the first step until onCreate reads the extra; the click listeners read it later to
     * work out the neighbouring step.
     */
    private var wizardNumber = FIRST_SCREEN

    override fun getInterstitialUnitId(): Array<String> {
        // Constants.SHOW_ADS is passed as the last argument to getAdUnitId and is false in
        // Constants.
        return AdsHelper.getAdUnitId(this, Constants.WIZARD_INTERSTITIAL_ID, Constants.SHOW_ADS)
    }

    override fun isInterstitialActivated(): Boolean {
        return AdsHelper.showInterstitial(this, Constants.SHOW_WIZARD_INTERSTITIAL)
    }

    override fun getBannerUnitId(): Array<String> {
        return AdsHelper.getAdUnitId(this, Constants.WIZARD_BANNER_ID, Constants.SHOW_ADS)
    }

    override fun getChildDirectedBanner(): Boolean = AdsHelper.isChildDirected(this)
    override fun showNextScreen() {
        startActivity(MainActivity.getCallingIntent(this))
        finish()
    }

    override fun getBindingInflater(): (LayoutInflater) -> ActivityWizardBinding =
            ActivityWizardBinding::inflate

    override fun getChildDirectedInterstitial(): Boolean = AdsHelper.isChildDirected(this)
    override fun getScreenName(): String = "WizardScreen"
    override fun hasBackToolbarButton(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra falls back to the first step. A value outside 1 to 3 matches no branch
        // below, so the views keep their layout defaults.
        wizardNumber = intent.getIntExtra(WIZARD_NUMBER_KEY, FIRST_SCREEN)
        when (wizardNumber) {
            FIRST_SCREEN -> {
                binding.wizardContent.wizardTextView.setText(R.string.wizard_1_text)
                binding.wizardContent.wizardImageView.setImageResource(R.drawable.ic_wizard_1)
                // The first step has no previous step, so its button is hidden, which stops the
                // button from asking for step 0.
                binding.wizardContent.previousBt.hide()
                binding.wizardContent.nextBt.show()
            }
            SECOND_SCREEN -> {
                binding.wizardContent.wizardTextView.setText(R.string.wizard_2_text)
                binding.wizardContent.wizardImageView.setImageResource(R.drawable.ic_wizard_2)
                binding.wizardContent.previousBt.show()
                binding.wizardContent.nextBt.show()
            }
            THIRD_SCREEN -> {
                binding.wizardContent.wizardTextView.setText(R.string.wizard_3_text)
                binding.wizardContent.wizardImageView.setImageResource(R.drawable.ic_wizard_3)
                binding.wizardContent.previousBt.show()
                binding.wizardContent.nextBt.show()
            }
        }

        binding.wizardContent.previousBt.setOnClickListener {
            // Starting the neighbour and then finishing replaces this step instead of stacking it;
            // on step 2 this opens step 1.
            startActivity(getCallingIntent(this, wizardNumber - 1))
            finish()
        }

        binding.wizardContent.nextBt.setOnClickListener {
            // Step 3 has no following step, so the inherited interstitial flow runs instead of
            // opening step 4.
            if (wizardNumber == THIRD_SCREEN) {
                showInterstitial()
            } else {
                startActivity(getCallingIntent(this, wizardNumber + 1))
                finish()
            }
        }
    }

}
