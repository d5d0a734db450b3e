/*
 * A wizard panel that stacks AbstractTrailPage cards in a CardLayout under Back, Next, Finish and
 * Cancel buttons, with a label showing the current step. Subclasses add pages with addTrailPage,
 * then call start to show the first page. Each move first calls the current page's leaving hook,
 * and the default move happens only if that hook did not change visiblePage. Finish and Cancel run
 * the subclass hooks, then return the realm panel to its main view. A static listener list links
 * every trail, so changing the button-position preference moves the buttons in all of them.
 */
package evneria.ds04;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.event.EventListenerList;

// Wizard-style sequence of pages driven by Back/Next/Finish/Cancel buttons

public abstract class AbstractTrail extends ModulePanel
    implements EventListener
{
    /**
     * Card names are page indexes as strings, which gotoPage relies on to show a page by number.
     */
    private final CardLayout cardLayout;
    /**
     * Holds the step text for each page, in parallel with the cards: entry i labels card i.
     */
    private final ArrayList stepVector;
    protected final AbstractRealmPanel realm;
   
    JPanel buttonsOuterPanel;
    JPanel buttonsPanel;
    JSeparator buttonSeparator;

    /**
     * Shared by every trail: true places the buttons above the pages, false places them below.
     */
    private static boolean topButtons = true;
    /**
     * Holds every trail registered by the constructor, so fireReconfigure can reach all of them.
     */
    private static EventListenerList abstractTrails = new EventListenerList();
    
    private JButton backButton;
    private JButton nextButton;
    private JButton finishButton;
    private JButton cancelButton;
    private JPanel trailPagePanel;
    private JLabel stepLabel;
    private JLabel stepNoLabel;
    protected JLabel trailLabel;
    
    /**
     * previousPage is -1 until a page has been left; visiblePage is the index of the card on
     * screen.
     */
    protected int previousPage = -1, visiblePage = 0;

    // ---------- public zone ----------

    public AbstractTrail(AbstractRealmPanel arp)
    {
        super(new BorderLayout());
        realm = arp;
        cardLayout = new CardLayout();
        initComponents();
        stepVector = new ArrayList(10);
        // Registering each instance is what lets setPreferenceState relayout trails that already
        // exist.
        addReconfigureListener(this);
    }

    public static boolean getPreferenceState(boolean saved)
    {
        // With saved false the answer is always true, the default position; only saved true
        // reports the current setting.
        return (saved ? topButtons : true);
    }
    
    public static void setPreferenceState(boolean state)
    {
        boolean oldState = topButtons;
        topButtons = state;
        // Trails are relaid out only when the value actually changes.
        if (topButtons != oldState)
        {
            fireReconfigure();
        }
    }

    // ---------- private zone ----------

    private void initComponents()
    {
        JPanel buttons = new JPanel(new GridLayout(1, 0, 3, 0));
        backButton = new JButton();
        nextButton = new RedTipButton();
        finishButton = new RedTipButton();
        cancelButton = new JButton();
        buttonsOuterPanel = new JPanel(new BorderLayout());
        buttonsPanel = new JPanel();
        ActionAdapter al = new ActionAdapter();

        backButton.setFont(FontGlobals.dialog12);
        backButton.setText("< Back");
        backButton.addActionListener(al);
        buttons.add(backButton);

        nextButton.setFont(FontGlobals.dialog12);
        nextButton.setText("Next >");
        nextButton.addActionListener(al);
        buttons.add(nextButton);

        finishButton.setFont(FontGlobals.dialog12);
        finishButton.setText("Finish");
        finishButton.addActionListener(al);
        buttons.add(finishButton);

        cancelButton.setFont(FontGlobals.dialog12);
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(al);
        buttons.add(cancelButton);

        buttonsPanel.add(buttons);
        buttonSeparator = new JSeparator();
        // The order of the adds decides which side of the buttons the separator sits on: it faces
        // the pages in both layouts.
        if (topButtons)
        {
            buttonsOuterPanel.add(buttonsPanel, BorderLayout.CENTER);
            buttonsOuterPanel.add(buttonSeparator, BorderLayout.SOUTH);
            add(buttonsOuterPanel, BorderLayout.NORTH);
        }
        else
        {
            buttonsOuterPanel.add(buttonSeparator, BorderLayout.NORTH);
            buttonsOuterPanel.add(buttonsPanel, BorderLayout.CENTER);
            add(buttonsOuterPanel, BorderLayout.SOUTH);
        }
        
        JPanel trailPanel = new Responder(new BorderLayout());
        trailPagePanel = new Responder(cardLayout);
        trailPanel.add(trailPagePanel, BorderLayout.CENTER);

        JPanel stepPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        trailLabel = new JLabel();
        trailLabel.setFont(FontGlobals.dialog12);
        stepPanel.add(trailLabel);
        stepNoLabel = new JLabel();
        stepNoLabel.setFont(FontGlobals.dialog12);
        // This label is the ":" between the trail name and the step name.
        stepNoLabel.setText(":");
        stepPanel.add(stepNoLabel);
        stepLabel = new JLabel();
        stepLabel.setFont(FontGlobals.dialog12);
        stepPanel.add(stepLabel);
        trailPanel.add(stepPanel, BorderLayout.NORTH);
        
        add(trailPanel, BorderLayout.CENTER);
    }

    private static void addReconfigureListener(AbstractTrail l)
    {
        abstractTrails.add(AbstractTrail.class, l);
    }
    
    private static void removeReconfigureListener(AbstractTrail l)
    {
        abstractTrails.remove(AbstractTrail.class, l);
    }
    
    private static void fireReconfigure()
    {
        // Guaranteed to return a non-null array
        Object[] listeners = abstractTrails.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested for this event
        for (int i = listeners.length - 2; i >=0; i -=2)
        {
            if (listeners[i] == AbstractTrail.class)
            {
                ((AbstractTrail)listeners[i+1]).reconfigure();
            }
        }
    }
    
    private void reconfigure()
    {
        if (topButtons)
        {
            // Adding a component that is already in a container moves it, so the separator and the
            // outer panel change regions while buttonsPanel stays in the center.
            buttonsOuterPanel.add(buttonSeparator, BorderLayout.SOUTH);
            add(buttonsOuterPanel, BorderLayout.NORTH);
        }
        else
        {
            buttonsOuterPanel.add(buttonSeparator, BorderLayout.NORTH);
            add(buttonsOuterPanel, BorderLayout.SOUTH);
        }

        revalidate();
    }

    private void next()
    {
        // The index is saved so that, if leaving(1) redirected the trail itself (for example
        // through gotoPage), the default advance is skipped.
        int pg = visiblePage;
        ((AbstractTrailPage)
            trailPagePanel.getComponent(visiblePage)).leaving(1);
        if (visiblePage == pg)
        {
            previousPage = visiblePage;
            // Wrapping from the last page to 0 keeps visiblePage in step with CardLayout.next,
            // which also wraps to the first card.
            if (++visiblePage >= trailPagePanel.getComponentCount())
            {
                visiblePage = 0;
            }
            cardLayout.next(trailPagePanel);
            reallySetActiveChild();
            setStepLabel();
            willShow();
        }
    }

    private void back()
    {
        int pg = visiblePage;
        ((AbstractTrailPage)
            trailPagePanel.getComponent(visiblePage)).leaving(-1);
        if (visiblePage == pg)
        {
            previousPage = visiblePage;
            // Wrapping from page 0 to the last page matches CardLayout.previous.
            if (--visiblePage < 0)
            {
                visiblePage = trailPagePanel.getComponentCount()-1;
            }
            cardLayout.previous(trailPagePanel);
            reallySetActiveChild();
            setStepLabel();
            willShow();
        }
    }

    private void finish()
    {
        ((AbstractTrailPage)
            trailPagePanel.getComponent(visiblePage)).leaving(0);
        // finished runs whether or not leaving(0) changed anything.
        finished();
        if (realm != null)
        {
            realm.main();
        }
    }

    private void cancel()
    {
        canceled();
        if (realm != null)
        {
            realm.main();
        }
    }

    private void setStepLabel()
    {
        // This needs a step text at visiblePage, so every card must have been added through
        // addTrailPage.
        stepLabel.setText((String)stepVector.get(visiblePage));
    }
    
    // ---------- protected zone ----------
    
    protected void setActiveChild(Component activeChild)
    {
    }

    private void reallySetActiveChild()
    {
        // This writes the inherited activeChild field directly, because setActiveChild is
        // overridden here to do nothing.
        activeChild = trailPagePanel.getComponent(visiblePage);
    }
    
    protected void addTrailPage(AbstractTrailPage page, String stepText)
    {
        // The name is the count before the add, so the first page is "0", the second "1", and so
        // on.
        String cardName = Integer.toString(trailPagePanel.getComponentCount());
        trailPagePanel.add(page, cardName);
        page.setTrail(this);
        stepVector.add(stepText);
    }

    protected abstract void starting();
    
    protected abstract void canceled();
    
    protected abstract void finished();

    // ---------- public zone ----------

    public void start()
    {
        previousPage = -1;
        visiblePage = 0;
        cardLayout.first(trailPagePanel);
        reallySetActiveChild();
        starting();
        // If starting called gotoPage, that call already set the label and called willShow, so
        // they are not repeated.
        if (visiblePage == 0)
        {
            setStepLabel();
            willShow();
        }
    }
    
    public void pushFinish()
    {
        finish();
    }
    
    public void pushNext()
    {
        next();
    }
    
    public void pushBack()
    {
        back();
    }
    
    public void pushCancel()
    {
        cancel();
    }
    
    public void gotoPage(int page)
    {
        // Out-of-range pages are clamped after the equality test. With 3 pages, gotoPage(7) from
        // page 2 still passes the test and shows page 2 again.
        if (visiblePage != page)
        {
            previousPage = visiblePage;
            visiblePage = page;
            if (visiblePage < 0)
            {
                visiblePage = 0;
            }
            else if (visiblePage >= trailPagePanel.getComponentCount())
            {
                visiblePage = trailPagePanel.getComponentCount()-1;
            }
            cardLayout.show(trailPagePanel,Integer.toString(visiblePage));
            reallySetActiveChild();
            setStepLabel();
            willShow();
        }
    }

    public void willShow()
    {
        ((AbstractTrailPage)
            trailPagePanel.getComponent(visiblePage)).willShow();
    }
    
    public void setBackEnabled(boolean state)
    {
        backButton.setEnabled(state);
    }

    public void setNextEnabled(boolean state)
    {
        nextButton.setEnabled(state);
        // The one-argument form also clears any tip left by the two-argument form.
        nextButton.setToolTipText(null);
    }

    public void setNextEnabled(boolean state, String tip)
    {
        nextButton.setEnabled(state);
        nextButton.setToolTipText(tip);
    }

    public void setFinishEnabled(boolean state)
    {
        finishButton.setEnabled(state);
        finishButton.setToolTipText(null);
    }

    public void setFinishEnabled(boolean state, String tip)
    {
        finishButton.setEnabled(state);
        finishButton.setToolTipText(tip);
    }

    private class ActionAdapter implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            if (evt.getSource() == cancelButton)
            {
                cancel();
            }
            else if (evt.getSource() == finishButton)
            {
                finish();
            }
            else if (evt.getSource() == nextButton)
            {
                next();
            }
            else if (evt.getSource() == backButton)
            {
                back();
            }
        }
    }
    
    /**
     * Next and Finish use this button so their tooltips show in red on white.
     */
    private static class RedTipButton extends JButton
    {
        public JToolTip createToolTip()
        {
            JToolTip toolTip = super.createToolTip();
            toolTip.setBackground(Color.WHITE);
            toolTip.setForeground(Color.RED);
            return toolTip;
        }
    }
}
