package ink.qingli.qinglireader.pages.base.activity;

/**
 * Adds nothing to BaseActivity; subclasses get exactly its setup.
 */
public class BasePlayActivity extends BaseActivity {

}
